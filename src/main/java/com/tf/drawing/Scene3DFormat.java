package com.tf.drawing;

/**
 * A 3-D scene (a:scene3d): camera position, light rig and backdrop depth, lengths in EMU.
 */
public class Scene3DFormat extends Format {

    public Scene3DFormat() {
        super(false);
    }

    public void setLightRig(String rig) {
        // The scene keys have no getters here. Readers must use the same literals.
        put("sceneLightRig", rig);
    }

    public void setLightDirection(String direction) {
        put("sceneLightDirection", direction);
    }

    public void setDepth(long emu) {
        // Lengths in EMU, like the X, Y and Z positions.
        put("sceneDepth", Long.valueOf(emu));
    }

    public void setX(long emu) {
        put("sceneX", Long.valueOf(emu));
    }

    public void setY(long emu) {
        put("sceneY", Long.valueOf(emu));
    }

    public void setZ(long emu) {
        put("sceneZ", Long.valueOf(emu));
    }
}
