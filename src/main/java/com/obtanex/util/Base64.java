/*
 * Converts between bytes and base-64 text. Each call sizes an output buffer up front and hands the
 * whole input to a Base64Decoder or Base64Encoder in one process call marked final. Decoding then
 * trims the buffer to the length the decoder reports. Encoding works out the exact output length
 * beforehand from the input size and the encoder's padding, newline and CR settings.
 */
package com.obtanex.util;

public class Base64 {
    private Base64() { }
    public static byte[] decode(String str, int flags)
    {
        // getBytes uses the platform default charset.
        return decode(str.getBytes(), flags);
    }
    
    public static byte[] decode(byte[] input, int flags)
    {
        return decode(input, 0, input.length, flags);
    }
    
    public static byte[] decode(byte[] input, int offset, int len, int flags)
    {
        // Every 4 input characters give at most 3 bytes, so len * 3 / 4 is the largest possible
        // result; for example, 8 input bytes get a 6-byte buffer.
        Base64Decoder decoder = new Base64Decoder(flags, new byte[len * 3 / 4]);
        if (!decoder.process(input, offset, len, true))
            throw new IllegalArgumentException("bad base-64");
        byte[] result;
        // The buffer is returned as it stands only when the decoder filled it exactly. Otherwise
        // the first outputLength bytes are copied into a new array; a reported length of 4 from a
        // 6-byte buffer yields a 4-byte result.
        if (decoder.outputLength == decoder.output.length)
            result = decoder.output;
        else{
            result = new byte[decoder.outputLength];
            System.arraycopy(decoder.output, 0, result, 0, decoder.outputLength);
        } 
        
        return result;
    }
    
    public static byte[] encode(byte[] input, int flags) {
        return encode(input, 0, input.length, flags);
    }
    
    public static byte[] encode(byte[] input, int offset, int len, int flags)
    {
        Base64Encoder encoder = new Base64Encoder(flags, null);
        // Each full 3-byte group becomes 4 characters. With padding, any remainder adds a whole 4;
        // without it, 1 leftover byte adds 2 and 2 leftover bytes add 3. For len 5: 4 + 4 padded,
        // or 4 + 3 unpadded.
        int outputLen = len / 3 * 4;
        if(encoder.doPadding){
            if (len % 3 > 0)
                outputLen += 4;
        }else{
            switch (len % 3)
            {
            case 1:
                outputLen += 2;
                break;
            case 2:
                outputLen += 3;
                break;
            }
        }
        
        // 每57字节输入换行一次
        if ((encoder.doNewline) && (len > 0))
            outputLen += (1 + (len - 1) / 57) * (encoder.doCr ? 2 : 1);
        
        // The buffer is allocated at the exact size before process runs, so the encoder's output
        // array is what gets returned.
        encoder.output = new byte[outputLen];
        encoder.process(input, offset, len, true);
        assert (encoder.outputLength == outputLen);
        
        return encoder.output;
    }
}
