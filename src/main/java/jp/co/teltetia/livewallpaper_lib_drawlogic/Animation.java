/*
 * Picks the frame to show for an elapsed time.
 */
package jp.co.teltetia.livewallpaper_lib_drawlogic;

/**
 * Frames shown frameDuration each. Mode 0 loops; any other mode stops on the last frame.
 */
public class Animation {
    public static final int ANIMATION_LOOPING = 0;

    final TextureRegion[] keyFrames;
    final float frameDuration;

    public Animation(float frameDuration, TextureRegion... keyFrames) {
        this.frameDuration = frameDuration;
        this.keyFrames = keyFrames;
    }

    public TextureRegion getKeyFrame(float stateTime, int mode) {
        // For example, with frameDuration 0.1 and stateTime 0.35, the frame number is 3. With
        // three frames, looping gives frame 0, and any other mode gives frame 2.
        int frameNumber = (int) (stateTime / frameDuration);
        if (mode == ANIMATION_LOOPING) {
            frameNumber = frameNumber % keyFrames.length;
        } else {
            frameNumber = Math.min(keyFrames.length - 1, frameNumber);
        }
        return keyFrames[frameNumber];
    }
}
