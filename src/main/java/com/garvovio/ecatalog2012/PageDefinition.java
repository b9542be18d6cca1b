/*
 * Data holders that describe book pages. A PageInfo holds an image resource id, plus optionally a
 * label, one photo album and a list of web-link buttons. These are filled by chained Add... calls,
 * each of which returns the same PageInfo. The nested info classes have private constructors, so
 * they are built only through PageInfo.
 */
package com.garvovio.ecatalog2012;

import java.util.ArrayList;

public class PageDefinition {

  public PageDefinition() {

  }

  public static class PhotoAlbumInfo {
    public final int m_ButtonPhotoX;
    public final int m_ButtonPhotoY;
    /**
     * Stored by reference, so later changes to the caller's array show through.
     */
    public final int[] m_ImageResourceArray;

    private PhotoAlbumInfo(int buttonStartPhotoX, int buttonStartPhotoY, int[] imageResourceArray) {
      m_ButtonPhotoX = buttonStartPhotoX;
      m_ButtonPhotoY = buttonStartPhotoY;
      m_ImageResourceArray = imageResourceArray;
    }

  }

  public static class WebLinkInfo {
    public final int m_ButtonX;
    public final int m_ButtonY;
    public final int m_ButtonWidth;
    public final int m_ButtonHeight;
    public final int m_ButtonImageResourceID;
    public final String m_WebLinkURL;

    private WebLinkInfo(int buttonX, int buttonY, int buttonWidth, int buttonHeight,
        int buttonImageResourceID, String webLinkURL) {
      m_ButtonX = buttonX;
      m_ButtonY = buttonY;
      m_ButtonWidth = buttonWidth;
      m_ButtonHeight = buttonHeight;
      m_ButtonImageResourceID = buttonImageResourceID;
      m_WebLinkURL = webLinkURL;
    }

  }

  public static class PageInfo {
    public String m_PageLabel;
    public final int m_ImageResourceID;
    public PhotoAlbumInfo m_PhotoAlbumInfo;
    public ArrayList<WebLinkInfo> m_WebLinkArray;

    public PageInfo(int imageResourceID) {
      m_ImageResourceID = imageResourceID;
    }

    /**
     * A repeated call replaces the earlier label.
     */
    public PageInfo AddLabel(String tableOfContentLabel) {
      m_PageLabel = tableOfContentLabel;
      return this;
    }

    /**
     * Replaces any earlier album, so a page holds at most one.
     */
    public PageInfo AddPhotoAlbum(int buttonStartPhotoX, int buttonStartPhotoY, int[] imageResourceArray) {
      m_PhotoAlbumInfo = new PhotoAlbumInfo(buttonStartPhotoX, buttonStartPhotoY, imageResourceArray);
      return this;
    }

    public PageInfo AddWebLinkInfo(int buttonX, int buttonY, int buttonWidth, int buttonHeight,
        int buttonImageResourceID, String webLinkURL) {
      // The list is created on the first link, so m_WebLinkArray stays null for pages with no
      // links and readers must check for null.
      if (m_WebLinkArray == null) {
        m_WebLinkArray = new ArrayList<WebLinkInfo>();
      }
      m_WebLinkArray.add(new WebLinkInfo(buttonX, buttonY, buttonWidth, buttonHeight,
          buttonImageResourceID, webLinkURL));
      return this;
    }
  }
}
