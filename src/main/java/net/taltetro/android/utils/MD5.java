/*
 * Hashes strings to lowercase, zero-padded 32-digit hexadecimal MD5 digests through one lazily
 * created shared instance that reuses a single MessageDigest.
 */
package net.taltetro.android.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

  private MessageDigest md5;
  private static MD5 singleton;

  public static MD5 getInstance() {
    if (singleton == null)
      singleton = new MD5();
    return singleton;
  }

  private MD5() {
    try {
      this.md5 = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e);
    }
  }

  public String hash(String string) {
    // Clears any partial state left in the shared digest before hashing.
    md5.reset();
    byte[] bytes;
    try {
      bytes = md5.digest(string.getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
    String hex = toHex(bytes);

    // left-pad to the full 32 hex digits of an MD5 digest
    while(32 - hex.length() > 0)
      hex = "0" + hex;

    return hex;
  }

  private static String toHex(byte[] bytes) {
    // Signum 1 reads the bytes as a non-negative number, so a first byte of 0x80 or more gives no
    // minus sign; leading zero bytes drop out, which hash pads back.
    final BigInteger bi = new BigInteger(1, bytes);
    return bi.toString(16).toLowerCase();
  }
}
