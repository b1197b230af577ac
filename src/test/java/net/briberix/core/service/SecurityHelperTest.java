package net.briberix.core.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The CRC-64 digest of SecurityHelper, against values from a separate bit-by-bit computation (its
 * MD5 password digest is checked through UserRightsObjectTest).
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
}
