package com.teltavo.utils.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.joda.time.LocalDate;

/**
 * Unscrambles the payloads of the futures flat files. The key text is key + dataDate (as
 * yyyy-MM-dd, nothing when null) + extraKey; its UTF-8 bytes go through SHA-256, and byte i of the
 * payload is XORed with byte (i mod 32) of that digest. The result is read as UTF-8. Scrambling is
 * the same XOR, so a producer of the files applies it to the UTF-8 bytes of the plain payload.
 */
public class DigestUtil {

  /**
   * A null key or extraKey is concatenated as the text "null". A null dataDate adds nothing.
   */
  public String unscrambleString(byte[] scrambled, String key, LocalDate dataDate, String extraKey) {
    String keyText = key + (dataDate == null ? "" : dataDate.toString("yyyy-MM-dd")) + extraKey;
    byte[] digest;
    try {
      digest = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
    byte[] plain = new byte[scrambled.length];
    for (int i = 0; i < scrambled.length; i++) {
      // The digest has 32 bytes, so payload byte 32 reuses digest byte 0.
      plain[i] = (byte) (scrambled[i] ^ digest[i % digest.length]);
    }
    // Bytes that are not valid UTF-8 become U+FFFD.
    return new String(plain, StandardCharsets.UTF_8);
  }
}
