package net.briberix.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The digests of SecurityHelper, against values from a separate bit-by-bit computation.
 */
public class SecurityHelperTest
{
	/**
	 * CRC-64 with the reversed polynomial 0xD800000000000000, start 0: the check string
	 * "123456789" gives 46A5A9388A5BEFFE; a value with leading zeros keeps its 16 digits.
	 */
	@Test
	public void crc64Digest()
	{
		assertEquals("46A5A9388A5BEFFE", SecurityHelper.getCRC64Digest("123456789"));
		assertEquals("0000000000000000", SecurityHelper.getCRC64Digest(""));
	}

	/** MD5 of "password" is 5f4dcc3b5aa765d61d8327deb882cf99, Base64 X03MO1qnZdYdgyfeuILPmQ== */
	@Test
	public void md5PasswordDigest()
	{
		assertEquals("X03MO1qnZdYdgyfeuILPmQ==", SecurityHelper.encryptPasswordMD5("password"));
		assertNull(SecurityHelper.encryptPasswordMD5(""));
	}
}
