/*
 * Holds a codec string plus a type tag. parseCodec builds one from two bit-packed header bytes,
 * and the instance also serves as emoji2 match data by comparing text ranges against the stored
 * string. Only type 1 changes toString, and parseCodec always produces type 3.
 */
package app.model;

import android.text.TextUtils;

import androidx.emoji2.text.o_2;
import androidx.emoji2.text.u_2;

import mediautil.BitReader;

import strings.PathBuilder;

public final class CodecString implements o_2
{
    public final int    type;
    /**
     * Stays null after the no-argument constructor, which also leaves type at 0.
     */
    public String codec;

    public CodecString() {
        type = 0;
    }


    public CodecString(String codec, int type) {
        this.type = type;
        this.codec = codec;
    }


    public static CodecString parseCodec(BitReader bitReader) {
        bitReader.skipBits(16);
        int firstByte = bitReader.readUnsignedByte();
        int profile = firstByte >> 1;
        int levelBits = (bitReader.readUnsignedByte() >> 3) & 31;
        // The level's top bit is the lowest bit of the first byte
        int level = levelBits | ((firstByte & 1) << 5);
        // Example: bytes 17 and 40 give profile 8, level bits 5 and top bit 1, so the level is 37
        // and the result is "hev1.08.37". Profiles other than 4, 5, 7, 8 or 9 return null.
        String str = profile != 4 ? profile != 5 ? profile != 7 ? profile != 8 ? profile != 9 ? null : "avc3" : "hev1" : "dvhe" : "dvhe" : "dvhe";
        if (str == null) {
            return null;
        }
        // Levels below 10 are zero-padded, so level 5 becomes ".05".
        return new CodecString(str + ".0" + profile + (level >= 10 ? "." : ".0") + level, 3);
    }

    @Override
    public final Object b() {
        return this;
    }

    @Override
    public final boolean c(CharSequence charSequence, int start, int end, u_2 metadata) {
        // On an exact match the metadata is marked and false is returned; any other range,
        // including any text while codec is still null, returns true.
        if (TextUtils.equals(charSequence.subSequence(start, end), this.codec)) {
            // Keep the lower two state bits and set the third
            metadata.c = (metadata.c & 3) | 4;
            return false;
        }
        return true;
    }


    @Override
    public final String toString() {
        switch (type) {
            case 1:
                // Type 1 prints the codec wrapped in angle brackets, for example "<avc3>"; every
                // other type falls back to Object.toString.
                return PathBuilder.append(new StringBuilder("<"), this.codec, '>');
            default:
                return super.toString();
        }
    }
}
