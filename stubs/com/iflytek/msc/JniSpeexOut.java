// Stand-in for the iFlytek MSC Speex binding (com.iflytek.msc), not served: the encoder's handle and output.
package com.iflytek.msc;

public class JniSpeexOut {
    public long handle;
    public byte[] speexdata;
}
