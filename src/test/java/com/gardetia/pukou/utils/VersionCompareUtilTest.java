/*
 * Pins down compareVersion: dot-separated segments compare as integers, so 1.10 is above 1.9.
 * Missing trailing segments count as zero, the result is -1, 0 or 1, and an empty version throws
 * NumberFormatException.
 */
package com.gardetia.pukou.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class VersionCompareUtilTest {

    @Test
    public void segmentsAreComparedAsNumbers() {
        assertEquals(1, VersionCompareUtil.compareVersion("1.10", "1.9"));
        assertEquals(-1, VersionCompareUtil.compareVersion("1.0.0", "1.0.1"));
        assertEquals(0, VersionCompareUtil.compareVersion("1.0.0", "1.0.0"));
    }

    @Test
    public void extraSegmentsCountOnlyWhenNotZero() {
        assertEquals(0, VersionCompareUtil.compareVersion("1.0.0", "1"));
        assertEquals(1, VersionCompareUtil.compareVersion("1.0.1", "1"));
        assertEquals(-1, VersionCompareUtil.compareVersion("1", "1.0.1"));
    }

    @Test(expected = NumberFormatException.class)
    public void anEmptyVersionCannotBeCompared() {
        VersionCompareUtil.compareVersion("", "1.0.0");
    }
}
