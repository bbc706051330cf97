/*
 * Holds the four parts of a public key setting (exponent, modulus, algorithm and version) with
 * built-in defaults, and moves them to and from JSON. a(JSONObject) and b() first defer to the
 * superclass, then read or write the same four keys, so output of b can be read back by a. c
 * reports whether all four values are non-blank, and d returns a fresh instance. One key name is
 * produced at run time by decode instead of appearing as a literal.
 */
package com.inmobi.commons.core.configs;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicKeyConfig extends a {
    private String exponent = "010001";
    private String modulus = "E72409364B865B757E1D6B8DB73011BBB1D20C1A9F931ADD3C4C09E2794CE102F8AA7F2D50EB88F9880A576E6C7B0E95712CAE9416F7BACB798564627846E93B";
    private String algorithm = "rsa";
    private String version = "1";

    public PublicKeyConfig() {
    }

    @Override
    public String a() {
        return "pk";
    }

    @Override
    public void a(JSONObject json) throws JSONException {
        // getString throws JSONException on a missing key, and the fields are assigned in order. A
        // missing "alg" therefore leaves exponent and modulus replaced while algorithm and version
        // keep their old values.
        super.a(json);
        this.exponent = json.getString("e");
        // The key is rebuilt and interned on each call; b makes the identical call, so reading and
        // writing agree.
        this.modulus = json.getString(decode((byte) 0, (byte) -1, (short) 0).intern());
        this.algorithm = json.getString("alg");
        this.version = json.getString("ver");
    }

    @Override
    public JSONObject b() throws JSONException {
        JSONObject b = super.b();
        b.put("e", this.exponent);
        b.put(decode((byte) 0, (byte) -1, (short) 0).intern(), this.modulus);
        b.put("alg", this.algorithm);
        b.put("ver", this.version);
        return b;
    }

    @Override
    public boolean c() {
        // Whitespace-only values count as empty: a version of " " trims to length 0 and makes this
        // false.
        return this.exponent.trim().length() != 0 && this.modulus.trim().length() != 0 && this.algorithm.trim().length() != 0 && this.version.trim().length() != 0;
    }

    @Override
    public a d() {
        // The new instance carries the field defaults, not this object's current values.
        return new PublicKeyConfig();
    }

    public String getExponent() {
        return this.exponent;
    }

    public String getModulus() {
        return this.modulus;
    }

    public String getVersion() {
        return this.version;
    }

    private static final byte[] encodedBytes = {39, 14, 25, -36};
    private static int encodedOffset = 239;

    // Rebuilds an obfuscated string from encodedBytes
    private static String decode(byte valueKey, byte indexKey, short lengthKey) {
        // Each next byte adds the next source byte to the previous value, starting at 109 -
        // 2*valueKey. Reads begin at index indexKey + 5, because index is advanced before each
        // read. Length is 1 - 2*lengthKey, so lengthKey -1 gives 3 bytes.
        int value = 109 - valueKey * 2;
        int index = indexKey + 4;
        byte[] source = encodedBytes;
        int length = 1 - lengthKey * 2;
        int outIndex = 0;
        byte[] out = new byte[length];
        if(source == null) {
            value = index + value;
        }
        while(true) {
            out[outIndex] = (byte)value;
            outIndex++;
            index++;
            if(outIndex == length) {
                return new String(out, 0);
            }
            value += source[index];
        }
    }
}
