package net.briberix.ui.user;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.briberix.core.service.SecurityHelper;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.util.exceptions.FileFormatException;

import org.jdom2.Element;

/**
 * A user of the client configuration:
 * <code>&lt;user id="name" password="..." usergroup="g1,g2" autostartfunction="fid"/&gt;</code>.
 * The password is stored as MD5 hash in Base64 (SecurityHelper.encryptPasswordMD5).
 */
public class UserRightsObject
{
  private final String iUserKey;

  private final String iPasswordHash;

  private final List<String> iUserGroups;

  private String iAutostartFunction;

  /**
   * Reads a user element.
   *
   * @param aUserElement element with attributes id, password, usergroup (comma list) and
   *          autostartfunction
   * @throws FileFormatException if the element has no id
   */
  public UserRightsObject(Element aUserElement) throws FileFormatException
  {
    iUserKey = aUserElement.getAttributeValue("id");
    if (StringHelper.isEmpty(iUserKey))
    {
      throw new FileFormatException("User element without id: " + aUserElement);
    }
    iPasswordHash = aUserElement.getAttributeValue("password");
    iUserGroups = StringHelper.getListFromString(aUserElement.getAttributeValue("usergroup"), ",");
    iAutostartFunction = aUserElement.getAttributeValue("autostartfunction");
  }

  /**
   * A user with the given name and password, belonging to no group.
   *
   * @param aUser name of the user
   * @param aPassword password in plain text
   */
  public UserRightsObject(String aUser, String aPassword)
  {
    iUserKey = aUser;
    iPasswordHash = SecurityHelper.encryptPasswordMD5(aPassword);
    iUserGroups = new ArrayList<String>();
  }

  /**
   * @return the login name, the key of the user
   */
  public String getUserKey()
  {
    return iUserKey;
  }

  /**
   * @param aPassword password typed in plain text
   * @return true if its hash equals the stored one (an empty password matches a user without
   *         password)
   */
  public boolean isPWCorrect(String aPassword)
  {
    String tHash = SecurityHelper.encryptPasswordMD5(aPassword);
    if (StringHelper.isEmpty(iPasswordHash))
      return tHash == null;
    return iPasswordHash.equals(tHash);
  }

  /**
   * @param aGroup id of a group
   * @return true if the user belongs to the group; every user belongs to "all"
   */
  public boolean isUserInGroup(String aGroup)
  {
    if (aGroup == null)
      return false;
    return "all".equalsIgnoreCase(aGroup) || iUserGroups.contains(aGroup.trim());
  }

  /**
   * @return the groups of the user
   */
  public Collection<String> getUserGroups()
  {
    return iUserGroups;
  }

  /**
   * @return id of the function to start after login, may be null
   */
  public String getAutostartfunction()
  {
    return iAutostartFunction;
  }

  @Override
  public String toString()
  {
    return iUserKey;
  }
}
