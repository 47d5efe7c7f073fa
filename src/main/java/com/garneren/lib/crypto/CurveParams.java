/*
 * Builds the elliptic-curve domain for the crypto package from six fixed hex strings: prime field,
 * coefficients a and b, group order and generator coordinates. The constructor parses them, makes
 * a BouncyCastle prime-field curve and generator point, and wraps them in ECDomainParameters. It
 * then readies an ECKeyPairGenerator seeded from a new SecureRandom. CipherUtil decodes peer keys
 * with curve, and StreamCipher draws fresh key pairs from keyExchangeEngine. Each create() call
 * repeats the full setup.
 */
package com.garneren.lib.crypto;

import java.math.BigInteger;
import java.security.SecureRandom;

public class CurveParams {

    public final BigInteger prime;
    public final BigInteger curveA;
    public final BigInteger curveB;
    public final BigInteger curveOrder;
    public final BigInteger generatorX;
    public final BigInteger generatorY;

    public final org.bouncycastle.math.ec.ECFieldElement fieldX;
    public final org.bouncycastle.math.ec.ECFieldElement fieldY;
    public final org.bouncycastle.math.ec.ECCurve curve;
    public final org.bouncycastle.math.ec.ECPoint generator;
    public final org.bouncycastle.crypto.params.ECDomainParameters domainParams;
    /**
     * Initialised in the constructor, so each generateKeyPair call on it yields a new random key
     * pair on this curve.
     */
    public final org.bouncycastle.crypto.generators.ECKeyPairGenerator keyExchangeEngine;
    /**
     * The constructor reads these by position: index 0 prime, 1 a, 2 b, 3 order, 4 generator x, 5
     * generator y. The array is public and mutable, so a change alters every CurveParams built
     * afterwards.
     */
    public static String[] curveParams = new String[]{
            "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF",
            "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC",
            "28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93",
            "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123",
            "32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7",
            "BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0"
    };

    public static CurveParams create() {
        return new CurveParams();
    }

    public CurveParams() {
        prime = new BigInteger(curveParams[0], 16);
        curveA = new BigInteger(curveParams[1], 16);
        curveB = new BigInteger(curveParams[2], 16);
        curveOrder = new BigInteger(curveParams[3], 16);
        generatorX = new BigInteger(curveParams[4], 16);
        generatorY = new BigInteger(curveParams[5], 16);
        curve = new org.bouncycastle.math.ec.ECCurve.Fp(prime, curveA, curveB);
        fieldX = curve.fromBigInteger(generatorX);
        fieldY = curve.fromBigInteger(generatorY);
        // The coordinates go from BigInteger to field element and back before createPoint; fieldX
        // and fieldY stay available as field elements.
        generator = curve.createPoint(fieldX.toBigInteger(), fieldY.toBigInteger());

        domainParams = new org.bouncycastle.crypto.params.ECDomainParameters(curve, generator, curveOrder);
        // Each instance gets its own new SecureRandom to supply the randomness for key generation.
        org.bouncycastle.crypto.params.ECKeyGenerationParameters ecKeyGenerationParams = new org.bouncycastle.crypto.params.ECKeyGenerationParameters(domainParams,
                new SecureRandom());
        keyExchangeEngine = new org.bouncycastle.crypto.generators.ECKeyPairGenerator();
        keyExchangeEngine.init(ecKeyGenerationParams);
    }

}
