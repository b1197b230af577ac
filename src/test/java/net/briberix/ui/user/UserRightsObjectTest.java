package net.briberix.ui.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.briberix.core.service.XMLHelper;

import org.junit.Test;

/**
 * The users of the layout configuration: the password is stored as MD5 in Base64, the groups as a
 * comma list.
 */
public class UserRightsObjectTest
{
  @Test
  public void passwordAndGroupsAreCheckedAgainstTheUserElement() throws Exception
  {
    // echo -n demo | md5sum | xxd -r -p | base64 gives /gHOKn+6yPr67XyYKgTiKQ==
    UserRightsObject tUser = new UserRightsObject(XMLHelper.getInstance().getElementFromString(
        "<user id='demo' password='/gHOKn+6yPr67XyYKgTiKQ==' usergroup='all,modeller'/>"));
    assertTrue(tUser.isPWCorrect("demo"));
    assertFalse(tUser.isPWCorrect("Demo"));
    assertFalse(tUser.isPWCorrect(""));
    assertTrue(tUser.isUserInGroup("modeller"));
    assertFalse(tUser.isUserInGroup("admin"));

    // an empty stored password lets in only an empty one
    UserRightsObject tGuest = new UserRightsObject(XMLHelper.getInstance().getElementFromString(
        "<user id='guest' password='' usergroup='all'/>"));
    assertTrue(tGuest.isPWCorrect(""));
    assertFalse(tGuest.isPWCorrect("demo"));
  }
}
