/*
 * Encrypts text with CipherUtil under a freshly generated SM2 key pair, then decrypts it through
 * Bouncy Castle's SM2Engine in C1C2C3 order, so a round trip proves the ciphertext layout and the
 * key handling. The sm3 helper runs ASCII text through the package's Digest and hex-encodes the
 * 32-byte result for comparison with known digests. The last test covers null and blank keys,
 * empty data and a public key altered so its point leaves the curve.
 */
package com.garneren.lib.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.junit.Test;

import java.nio.charset.StandardCharsets;

/**
 * SM2 encryption as the wallet calls it (CipherUtil.encryptWithKey with the server's public key in
 * hex), checked by decrypting with the matching private key through Bouncy Castle's SM2 engine.
 */
public class CipherUtilTest {

    /**
     * The hex is turned back into bytes and decrypted in one processBlock call; init(false, …)
     * selects decryption with the private half of the pair.
     */
    private static byte[] decrypt(AsymmetricCipherKeyPair pair, String hex) throws InvalidCipherTextException {
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C2C3);
        engine.init(false, pair.getPrivate());
        byte[] c = ByteUtil.hexToBytes(hex);
        return engine.processBlock(c, 0, c.length);
    }

    private static String sm3(String text) {
        byte[] in = text.getBytes(StandardCharsets.US_ASCII);
        // A single update followed by doFinal into a 32-byte buffer, the fixed SM3 output size.
        Digest digest = new Digest();
        digest.update(in, 0, in.length);
        byte[] out = new byte[32];
        digest.doFinal(out, 0);
        return ByteUtil.bytesToHex(out);
    }

    @Test
    public void encryptWithKeyGivesC1C2C3ThatThePrivateKeyDecrypts() throws Exception {
        AsymmetricCipherKeyPair pair = CurveParams.create().keyExchangeEngine.generateKeyPair();
        // getEncoded(false) gives the uncompressed point: byte 0x04, then X and Y at 32 bytes
        // each, 65 bytes in all. This is the key encryptWithKey takes, as hex.
        String key = ByteUtil.bytesToHex(((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false));

        String hex = CipherUtil.encryptWithKey("6222021234567890", key);
        // 65-byte point, 16 bytes of ciphertext, 32-byte SM3 MAC
        assertEquals((65 + 16 + 32) * 2, hex.length());
        // C1 comes first and is an uncompressed point, so its leading 0x04 byte shows as "04".
        assertTrue(hex.startsWith("04"));
        assertEquals("6222021234567890", new String(decrypt(pair, hex), StandardCharsets.UTF_8));
        // a fresh point each time
        assertNotEquals(hex, CipherUtil.encryptWithKey("6222021234567890", key));
        // a keystream longer than one SM3 block
        String longer = "账户 6222021234567890 持卡人 张三 手机 13800000000";
        // The multi-byte UTF-8 text needs more than one 32-byte SM3 output of keystream;
        // lowercasing the key checks that hex parsing accepts either case.
        assertEquals(longer, new String(decrypt(pair, CipherUtil.encryptWithKey(longer, key.toLowerCase())), "UTF-8"));
    }

    @Test
    public void sm3GivesTheStandardDigests() {
        // Expected hex is upper case, matching ByteUtil.bytesToHex. The second input is exactly 64
        // bytes, so its padding spills into a second block.
        assertEquals("66C7F0F462EEEDD9D1F2D46BDC10E4E24167C4875CF2F7A2297DA02B8F4BA8E0", sm3("abc"));
        String sixtyFour = "abcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcd";
        assertEquals("DEBE9FF92275B8A138604889C18E5A4D6FDB70E5387E5765293DCBA39C0C5732", sm3(sixtyFour));
        // doFinal starts over
        assertEquals(sm3("abc"), sm3("abc"));
    }

    @Test
    public void aMissingKeyOrDataOrAForeignKeyIsCaught() throws Exception {
        // A null or blank key leaves the data as given instead of encrypting it.
        assertEquals("123456", CipherUtil.encryptWithKey("123456", null));
        assertEquals("123456", CipherUtil.encryptWithKey("123456", "  "));
        AsymmetricCipherKeyPair pair = CurveParams.create().keyExchangeEngine.generateKeyPair();
        byte[] key = ((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false);
        // Empty data or an empty key gives null, not a ciphertext.
        assertNull(CipherUtil.encryptBytes(key, new byte[0]));
        assertNull(CipherUtil.encryptBytes(new byte[0], new byte[]{1}));
        // a point off the curve
        key[64] ^= 1;
        assertThrows(IllegalArgumentException.class, () -> CipherUtil.encryptBytes(key, new byte[]{1}));
    }
}
