/*
 * Builds one-step colour transforms and applies them to a FloatColor in place. Each public factory
 * wraps one private Op, tagged by a Kind and a float argument, in a fresh GroupColorOperation.
 * apply switches on the Kind, handles the linear-light, sRGB and alpha transforms itself and
 * passes the rest to applyHsl. The conversion helpers clamp components to 0..1 before converting,
 * so out-of-range input never reaches the power curves.
 */
package com.tf.drawing.color.operations;

/**
 * Factories of the DrawingML colour transforms (ECMA-376 20.1.2.3). Each returns a group holding
 * the one operation, so results can be combined with {@link GroupColorOperation#add}. Percentages
 * are fractions (0.5f = 50 %), angles are degrees. tint, shade, gamma and the red/green/blue
 * transforms work on linear RGB, hue/sat/lum on HSL, inv and gray on sRGB.
 */
public final class ColorOperations {

    /**
     * Private, so the class is only a holder of static factories.
     */
    private ColorOperations() {
    }

    /** The colour mixed with white: {@code value} of the colour, the rest white. */
    public static GroupColorOperation tint(float value) {
        return of(new Op(Kind.TINT, value));
    }

    /** The colour mixed with black: {@code value} of the colour, the rest black. */
    public static GroupColorOperation shade(float value) {
        return of(new Op(Kind.SHADE, value));
    }

    /** The complement: hue turned by 180 degrees. */
    public static GroupColorOperation comp() {
        return of(new Op(Kind.COMP, 0f));
    }

    /** The inverse: each component c becomes 1 - c. */
    public static GroupColorOperation inv() {
        return of(new Op(Kind.INV, 0f));
    }

    /** Gray of the same luminance. */
    public static GroupColorOperation gray() {
        return of(new Op(Kind.GRAY, 0f));
    }

    /**
     * The result is clamped to 0..1 for all three alpha forms.
     */
    public static GroupColorOperation alpha(float value) {
        return of(new Op(Kind.ALPHA, value));
    }

    public static GroupColorOperation alphaOff(float value) {
        return of(new Op(Kind.ALPHA_OFF, value));
    }

    public static GroupColorOperation alphaMod(float value) {
        return of(new Op(Kind.ALPHA_MOD, value));
    }

    /**
     * Degrees, wrapped into 0..360 when applied, so 370 acts as 10.
     */
    public static GroupColorOperation hue(float degrees) {
        return of(new Op(Kind.HUE, degrees));
    }

    public static GroupColorOperation hueOff(float degrees) {
        return of(new Op(Kind.HUE_OFF, degrees));
    }

    /**
     * Multiplies the current hue in degrees, so a factor of 2 turns hue 100 into 200.
     */
    public static GroupColorOperation hueMod(float value) {
        return of(new Op(Kind.HUE_MOD, value));
    }

    public static GroupColorOperation sat(float value) {
        return of(new Op(Kind.SAT, value));
    }

    public static GroupColorOperation satOff(float value) {
        return of(new Op(Kind.SAT_OFF, value));
    }

    public static GroupColorOperation satMod(float value) {
        return of(new Op(Kind.SAT_MOD, value));
    }

    public static GroupColorOperation lum(float value) {
        return of(new Op(Kind.LUM, value));
    }

    public static GroupColorOperation lumOff(float value) {
        return of(new Op(Kind.LUM_OFF, value));
    }

    public static GroupColorOperation lumMod(float value) {
        return of(new Op(Kind.LUM_MOD, value));
    }

    /**
     * The value is taken as linear light and converted to sRGB, so red(0.5f) stores about 0.735,
     * not 0.5.
     */
    public static GroupColorOperation red(float value) {
        return of(new Op(Kind.RED, value));
    }

    public static GroupColorOperation redOff(float value) {
        return of(new Op(Kind.RED_OFF, value));
    }

    public static GroupColorOperation redMod(float value) {
        return of(new Op(Kind.RED_MOD, value));
    }

    public static GroupColorOperation green(float value) {
        return of(new Op(Kind.GREEN, value));
    }

    public static GroupColorOperation greenOff(float value) {
        return of(new Op(Kind.GREEN_OFF, value));
    }

    public static GroupColorOperation greenMod(float value) {
        return of(new Op(Kind.GREEN_MOD, value));
    }

    public static GroupColorOperation blue(float value) {
        return of(new Op(Kind.BLUE, value));
    }

    public static GroupColorOperation blueOff(float value) {
        return of(new Op(Kind.BLUE_OFF, value));
    }

    public static GroupColorOperation blueMod(float value) {
        return of(new Op(Kind.BLUE_MOD, value));
    }

    /** sRGB gamma applied: a linear colour made sRGB. */
    public static GroupColorOperation gamma() {
        return of(new Op(Kind.GAMMA, 0f));
    }

    /** sRGB gamma removed: an sRGB colour made linear. */
    public static GroupColorOperation invGamma() {
        return of(new Op(Kind.INV_GAMMA, 0f));
    }

    /**
     * Each call makes a new group, so groups returned by the factories share no state.
     */
    private static GroupColorOperation of(IColorOperation op) {
        GroupColorOperation g = new GroupColorOperation();
        g.add(op);
        return g;
    }

    /**
     * A new constant must be handled in apply or in applyHsl, or applying it leaves the colour
     * unchanged.
     */
    private enum Kind {
        TINT, SHADE, COMP, INV, GRAY, ALPHA, ALPHA_OFF, ALPHA_MOD, HUE, HUE_OFF, HUE_MOD, SAT, SAT_OFF, SAT_MOD,
        LUM, LUM_OFF, LUM_MOD, RED, RED_OFF, RED_MOD, GREEN, GREEN_OFF, GREEN_MOD, BLUE, BLUE_OFF, BLUE_MOD,
        GAMMA, INV_GAMMA
    }

    /** One transform with its argument. */
    private static final class Op implements IColorOperation {

        private final Kind kind;

        private final float value;

        Op(Kind kind, float value) {
            this.kind = kind;
            this.value = value;
        }

        /**
         * Kind and value are final, so a fresh Op with the same pair is a full copy.
         */
        @Override
        public IColorOperation cloneOperation() {
            return new Op(kind, value);
        }

        @Override
        public void apply(FloatColor c) {
            switch (kind) {
            // Each channel goes to linear light, is mixed toward 1 by 1 - value, then goes back to
            // sRGB; tint 0.5 on red 0 gives linear 0.5 and stored red about 0.735.
            case TINT:
                c.red = toSrgb(toLinear(c.red) * value + (1 - value));
                c.green = toSrgb(toLinear(c.green) * value + (1 - value));
                c.blue = toSrgb(toLinear(c.blue) * value + (1 - value));
                break;
            // Scales linear light toward 0; shade 0.5 on red 1 gives linear 0.5, again about 0.735
            // in sRGB.
            case SHADE:
                c.red = toSrgb(toLinear(c.red) * value);
                c.green = toSrgb(toLinear(c.green) * value);
                c.blue = toSrgb(toLinear(c.blue) * value);
                break;
            // The stored components are used without clamping, so a component above 1 becomes
            // negative.
            case INV:
                c.red = 1 - c.red;
                c.green = 1 - c.green;
                c.blue = 1 - c.blue;
                break;
            // The weights are applied to the stored sRGB values, not to linear light; pure red 1,
            // 0, 0 becomes gray 0.299.
            case GRAY: {
                float y = clamp(0.299f * c.red + 0.587f * c.green + 0.114f * c.blue);
                c.red = y;
                c.green = y;
                c.blue = y;
                break;
            }
            case ALPHA:
                c.alpha = clamp(value);
                break;
            case ALPHA_OFF:
                c.alpha = clamp(c.alpha + value);
                break;
            case ALPHA_MOD:
                c.alpha = clamp(c.alpha * value);
                break;
            case RED:
                c.red = toSrgb(value);
                break;
            // The offset is added in linear light: red 0.5 is about 0.214 linear, plus 0.1 gives
            // 0.314, stored as about 0.596.
            case RED_OFF:
                c.red = toSrgb(toLinear(c.red) + value);
                break;
            case RED_MOD:
                c.red = toSrgb(toLinear(c.red) * value);
                break;
            case GREEN:
                c.green = toSrgb(value);
                break;
            case GREEN_OFF:
                c.green = toSrgb(toLinear(c.green) + value);
                break;
            case GREEN_MOD:
                c.green = toSrgb(toLinear(c.green) * value);
                break;
            case BLUE:
                c.blue = toSrgb(value);
                break;
            case BLUE_OFF:
                c.blue = toSrgb(toLinear(c.blue) + value);
                break;
            case BLUE_MOD:
                c.blue = toSrgb(toLinear(c.blue) * value);
                break;
            // The argument is not used; each channel is clamped, then converted.
            case GAMMA:
                c.red = toSrgb(c.red);
                c.green = toSrgb(c.green);
                c.blue = toSrgb(c.blue);
                break;
            case INV_GAMMA:
                c.red = toLinear(c.red);
                c.green = toLinear(c.green);
                c.blue = toLinear(c.blue);
                break;
            // The kinds not listed above are the HSL transforms; alpha is left as it is.
            default:
                applyHsl(c);
                break;
            }
        }

        /** The transforms working on hue, saturation and luminance. */
        private void applyHsl(FloatColor c) {
            // HSL is derived straight from the stored components, with no gamma step.
            float[] hsl = toHsl(c.red, c.green, c.blue);
            switch (kind) {
            // Adds 180 degrees; hue 300 becomes 480 here and 120 after the wrap below.
            case COMP:
                hsl[0] = hsl[0] + 180f;
                break;
            case HUE:
                hsl[0] = value;
                break;
            case HUE_OFF:
                hsl[0] = hsl[0] + value;
                break;
            case HUE_MOD:
                hsl[0] = hsl[0] * value;
                break;
            case SAT:
                hsl[1] = value;
                break;
            case SAT_OFF:
                hsl[1] = hsl[1] + value;
                break;
            case SAT_MOD:
                hsl[1] = hsl[1] * value;
                break;
            case LUM:
                hsl[2] = value;
                break;
            case LUM_OFF:
                hsl[2] = hsl[2] + value;
                break;
            case LUM_MOD:
                hsl[2] = hsl[2] * value;
                break;
            // Returns before the write-back, so the colour is unchanged.
            default:
                return;
            }
            // The double modulo keeps negative hues in range: -30 gives 330, 390 gives 30; fromHsl
            // needs a hue in 0..360.
            hsl[0] = ((hsl[0] % 360f) + 360f) % 360f;
            // Saturation and luminance are clamped after the change, so satOff 0.5 on saturation
            // 0.8 yields 1.
            hsl[1] = clamp(hsl[1]);
            hsl[2] = clamp(hsl[2]);
            float[] rgb = fromHsl(hsl[0], hsl[1], hsl[2]);
            c.red = rgb[0];
            c.green = rgb[1];
            c.blue = rgb[2];
        }

        /**
         * Gives the kind name and argument, e.g. TINT(0.5).
         */
        @Override
        public String toString() {
            return kind + "(" + value + ")";
        }
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    /** sRGB component to linear light. */
    private static float toLinear(float v) {
        v = clamp(v);
        // Below the threshold the sRGB curve is a straight line, above it the 2.4 power curve; 0.5
        // maps to about 0.214.
        return (v <= 0.04045f) ? v / 12.92f : (float) Math.pow((v + 0.055) / 1.055, 2.4);
    }

    /** Linear light to sRGB component. */
    private static float toSrgb(float v) {
        v = clamp(v);
        // Inverse of toLinear, with the matching linear segment; 0.5 linear maps to about 0.735.
        return (v <= 0.0031308f) ? v * 12.92f : (float) (1.055 * Math.pow(v, 1 / 2.4) - 0.055);
    }

    /** @return hue (degrees), saturation and luminance (0..1) */
    private static float[] toHsl(float r, float g, float b) {
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float l = (max + min) / 2f;
        float h = 0f;
        float s = 0f;
        float d = max - min;
        // When all three components are equal, d is 0, so hue and saturation stay 0 and only
        // luminance is set.
        if (d > 0f) {
            // The divisor depends on whether l is above 0.5; for r 1, g 0, b 0.5, l is 0.5 and s
            // is 1.
            s = (l > 0.5f) ? d / (2f - max - min) : d / (max + min);
            // The red test comes first, so a tie with red picks the red sector.
            if (max == r) {
                // With red largest the result can be negative: for 1, 0, 0.5 it is -0.5, so h is
                // -30 before 360 is added, giving 330.
                h = ((g - b) / d) % 6f;
            } else if (max == g) {
                h = (b - r) / d + 2f;
            } else {
                h = (r - g) / d + 4f;
            }
            h *= 60f;
            if (h < 0f) {
                h += 360f;
            }
        }
        return new float[] {h, s, l};
    }

    private static float[] fromHsl(float h, float s, float l) {
        // c is the chroma and x the middle component before the offset m; hue 330, s 1, l 0.5 give
        // c 1, hp 5.5, x 0.5.
        float c = (1f - Math.abs(2f * l - 1f)) * s;
        float hp = h / 60f;
        float x = c * (1f - Math.abs(hp % 2f - 1f));
        float r = 0f;
        float g = 0f;
        float b = 0f;
        // Picks the 60-degree sector; hp 5.5 lands in the last branch, giving r 1, b 0.5.
        if (hp < 1f) {
            r = c;
            g = x;
        } else if (hp < 2f) {
            r = x;
            g = c;
        } else if (hp < 3f) {
            g = c;
            b = x;
        } else if (hp < 4f) {
            g = x;
            b = c;
        } else if (hp < 5f) {
            r = x;
            b = c;
        } else {
            r = c;
            b = x;
        }
        // m lifts all three channels to the target luminance; here m is 0, so the result is 1, 0,
        // 0.5, the input of the toHsl example.
        float m = l - c / 2f;
        return new float[] {r + m, g + m, b + m};
    }
}
