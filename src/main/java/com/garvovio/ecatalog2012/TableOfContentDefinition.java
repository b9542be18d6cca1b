/*
 * Holds fixed table-of-content entries: each ThumbnailInfo pairs a drawable resource ID with a
 * GotoInfo, built in its constructor, naming a package and a page label, and every field is final
 * once set.
 */
package com.garvovio.ecatalog2012;

/**
 * Static data structures to hold thumbnail and goto information.
 */
public class TableOfContentDefinition
{
    public static class GotoInfo
    {
        public final String m_PackageName;
        public final String m_PageLabel;

        /**
         * Private, so only code inside TableOfContentDefinition, here the ThumbnailInfo
         * constructor, can create one.
         */
        private GotoInfo ( final String packageName, final String pageLabel )
        {
            m_PackageName   = packageName;
            m_PageLabel     = pageLabel;
        }
    }

    public static class ThumbnailInfo
    {
        public final int m_ImageResourceID;
        public final GotoInfo m_GotoInfo;

        public ThumbnailInfo ( final int drawableResourceID, final String packageName, final String pageLabel )
        {
            m_ImageResourceID   = drawableResourceID;
            m_GotoInfo          = new GotoInfo ( packageName, pageLabel );
        }
    }
}
