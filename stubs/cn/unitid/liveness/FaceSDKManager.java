// Stand-in for cn.unitid.liveness.FaceSDKManager of the face liveness SDK (not served by any
// registry): holds the FaceConfig the next liveness check runs with.
package cn.unitid.liveness;

public final class FaceSDKManager {

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();

    private FaceSDKManager() {
    }

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        faceConfig = config;
    }
}
