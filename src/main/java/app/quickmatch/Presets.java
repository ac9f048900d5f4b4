/*
 * Six shared S.a_2 constants, each built from a fixed int, one Tone or Style constant and false.
 * Because they are static final, each is created once when the class loads.
 */
package app.quickmatch;

public abstract class Presets {

    public static final S.a_2 PRESET_SUCCESS = new S.a_2(712534859, Tone.FIRST, false);

    public static final S.a_2 PRESET_WARNING = new S.a_2(-901441633, Tone.SECOND, false);

    public static final S.a_2 PRESET_ERROR = new S.a_2(-1825447070, Tone.THIRD, false);

    public static final S.a_2 PRESET_INFO = new S.a_2(-1989799571, Style.FIRST, false);

    public static final S.a_2 PRESET_NEUTRAL = new S.a_2(-264554088, Tone.FOURTH, false);

    public static final S.a_2 PRESET_MUTED = new S.a_2(-26042252, Style.SECOND, false);

}
