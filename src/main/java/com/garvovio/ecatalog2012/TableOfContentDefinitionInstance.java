/*
 * Lists the table-of-content thumbnails as eight ThumbnailInfo entries in ascending page order,
 * each linking a thumbnail drawable from the book00300 R class to a package name and a page label.
 */
package com.garvovio.ecatalog2012;

import com.garvovio.ecatalog2012.TableOfContentDefinition.ThumbnailInfo;
import com.garvovio.ecatalog2012.book00300.R;

public class TableOfContentDefinitionInstance
{
    /**
     * An instance field, so each TableOfContentDefinitionInstance builds its own array; the page
     * label always matches the thumbnail number, e.g. thumbnail_039 with page_039, and the first
     * and last entries carry an empty package name.
     */
    public final ThumbnailInfo[] m_ThumbnailArray =
    {
        new ThumbnailInfo (  R.drawable.thumbnail_001, ""                                              , "page_001" ),
        new ThumbnailInfo (  R.drawable.thumbnail_007, "com.garvovio.ecatalog2012.book00100", "page_007" ),
        new ThumbnailInfo (  R.drawable.thumbnail_031, "com.garvovio.ecatalog2012.book00100", "page_031" ),
        new ThumbnailInfo (  R.drawable.thumbnail_039, "com.garvovio.ecatalog2012.book00300", "page_039" ),
        new ThumbnailInfo (  R.drawable.thumbnail_091, "com.garvovio.ecatalog2012.book00400", "page_091" ),
        new ThumbnailInfo (  R.drawable.thumbnail_111, "com.garvovio.ecatalog2012.book00500", "page_111" ),
        new ThumbnailInfo (  R.drawable.thumbnail_143, "com.garvovio.ecatalog2012.book00600", "page_143" ),
        new ThumbnailInfo (  R.drawable.thumbnail_176, ""                                              , "page_176" )
    };
}
