#!/bin/bash
# Android resource step of the plain-Maven build; exec-maven-plugin runs it in generate-sources,
# after maven-dependency-plugin has copied every AAR dependency to target/aar/.
#  1. unzip each AAR; its classes.jar (and libs/*.jar) go into target/classes, which Maven puts
#     on the compile and test class paths (Maven itself never puts an AAR on a class path);
#  2. compile the app's res with every AAR's res (Debian's aapt) into target/resources.ap_
#     and generate R.java, final ids, for the app package and each AAR package with res/.
set -euo pipefail
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FRAMEWORK ] || { echo "needs: apt-get install aapt android-framework-res" >&2; exit 1; }
T=target
mkdir -p $T/classes $T/generated-sources/r
res=() pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}"):com.umeng
set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I $FRAMEWORK --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
