package com.mivavan.saml2.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;

import org.apache.xml.security.utils.Base64;

/**
 * <p>
 * SAML Identifier(고유id값)를 생성합니다.
 */
public class SAMLIdentifier {

    // internal id hex string
    protected StringBuffer id;
    
    // constructor
    public SAMLIdentifier() {
        // Only the low 4 bits of each byte are used, so the id is 20 hex digits; for example byte
        // 0x3c gives 'c'. A letter first keeps it a valid XML ID.
        byte[] buf = new byte[20];
        SecureRandom rand = new SecureRandom();
        // 첫 글자가 숫자가 아닌 16진 문자(a-f)가 되도록 반복
        do {
            rand.nextBytes(buf);
        }
        while ((buf[0] & 0x0f) < 10);
        id = new StringBuffer();
        for (int i = 0; i < 20; i++) {
            id.append(Character.forDigit(buf[i] & 0x0f, 16));
        }
    }
    
    
    private String toString(byte[] val) {
    	StringBuffer id = new StringBuffer();
    	
		for (int i = 0; i < val.length; i++) {
			id.append(Character.forDigit(val[i], 10));
		}
		return id.toString();
    }
    
	/**
	 * 입력 파라미터를 이용하여 Integer값으로 반환합니다.
	 * @param val	- byte 자료형 배열
	 * @return 결과 Integer값을 리턴합니다.
	 */    
    static int toInteger(byte[] val) {
		// Adds each byte's absolute value, then multiplies by 100: {3, -5} gives (3*100 + 5)*100 =
		// 30500. Four or more bytes can overflow int and turn negative.
		int nVal = 0;
		
		for (int i = 0; i < val.length; i++) {
			int nTemp = Math.abs(val[i]);
			nVal += nTemp;
			nVal *= 100;
		}
		
		return nVal;
    }    
    
    
	/**
	 * SessionIndex를 생성하여 리턴합니다.
	 * @param nBytes	- 생성에 사용할 랜덤 바이트 수
	 * @return 생성된 세션 인덱스를 문자열로 리턴합니다. 
	 */
    public static String createSessionIndex(int nBytes)
    {
		// With 1 byte this is 256 and with 2 bytes 65536; from 4 bytes on the cast clamps to
		// Integer.MAX_VALUE. nBytes of 0 always yields "0".
		int 			nMaxVal = (int)Math.pow(2, (nBytes*8));
		SecureRandom 	random	= null;
		
		try {
			random = SecureRandom.getInstance("SHA1PRNG");
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		Date 			d		= new Date();

		byte[] 			seed 	= random.generateSeed(nBytes);
		random.setSeed(seed);
		
		int				nTemp   = 0;
		byte[]		    byteRandom = new byte[nBytes];
		random.nextBytes(byteRandom);
		
		nTemp = toInteger(byteRandom);
		nTemp = (nTemp % nMaxVal);

		return Integer.toString(nTemp);		
    }
    
    /**
     * Base64 형태의 문자열(Nonce) 생성합니다.
     * @return 랜덤 값의 SHA 다이제스트를 Base64로 인코딩한 문자열
     */
    public static String createBase64Nonce()
    {
		SecureRandom 	random	= null;
		
		try {
			random = SecureRandom.getInstance("SHA1PRNG");
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		byte[] 			seed 	= random.generateSeed(20);
		random.setSeed(seed);
		
		byte[]		    byteNonce = new byte[128];
		random.nextBytes(byteNonce);
        
        try {
            // The digest turns 128 random bytes into 20. If SHA is unavailable the exception is
            // ignored and the 128 raw bytes are encoded instead.
            MessageDigest objMd = MessageDigest.getInstance("SHA");    
            objMd.update(byteNonce);
            byteNonce = objMd.digest();
        } catch (NoSuchAlgorithmException e) {
        }
    
        return new String(Base64.encode(byteNonce));
    }
    
    
    
    
    
	/**
	 * SAML 식별자(SAML Identifier)를 String형태의 값으로 xml문서에 포맷팅할 때 리턴합니다.
	 * @return 규칙에 맞게 생성된 난수 XML문자열형 값을 리턴합니다.
	 */
	public String toString()
	{		
		return id.toString();		
	}    
    
}
