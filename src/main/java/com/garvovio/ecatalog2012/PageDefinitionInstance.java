/*
 * Holds the catalogue's page table: one PageInfo per page in reading order, built per instance
 * with chained calls that attach labels, web-link buttons and photo albums. Positions laid out on
 * a 768 by 1024 iPad page are converted by iPad() into the 800 by 1067 page-image space that
 * PageManager uses. PageManager reads m_PageArray by index to build and lay out each page, and
 * GetPageIndexByPageLabel maps a label back to that index.
 */
package com.garvovio.ecatalog2012;

import com.garvovio.ecatalog2012.PageDefinition.PageInfo;
import com.garvovio.ecatalog2012.book00300.R;

public class PageDefinitionInstance {

    /**
     * Reference page size of the layout that the coordinates passed to iPad() were taken from.
     */
    private static final int IPAD_IMAGE_WIDTH = 768;
    private static final int IPAD_IMAGE_HEIGHT = 1024;
    // Scales coordinates laid out on the iPad page image to this page image size.
    private static final double IPAD_SCALE = Math.min((double)PageManager.IMAGE_WIDTH/IPAD_IMAGE_WIDTH, (double)PageManager.IMAGE_HEIGHT/IPAD_IMAGE_HEIGHT);

    /**
     * Multiplies by IPAD_SCALE and truncates toward zero. IPAD_SCALE is min(800/768, 1067/1024) =
     * min(1.0417, 1.0420) = 800/768, so iPad(652) = (int)679.17 = 679 and iPad(828) = (int)862.5 =
     * 862. Using the smaller ratio scales both axes alike, so positions are not stretched.
     */
    private int iPad(int size) {
        return (int)(size * IPAD_SCALE);
    }

    /**
     * The array position is the page index used everywhere else: PageManager's GetViewOnPage,
     * OnMeasure, OnLayout and OnBackPressed all read m_PageArray[pageIndex], so inserting or
     * removing an entry shifts every later page. Only link and album x and y go through iPad();
     * the button width and height arguments (80 by 99, 80 by 80) are passed as they are and
     * PageManager later multiplies them by the view scale. Web links keep their call order, which
     * PageManager relies on to pair each button with its link.
     */
    public final PageInfo[] m_PageArray = {
        new PageInfo(R.drawable.page_001).AddLabel("page_001"), // page 1
        new PageInfo(R.drawable.page_002), // page 2
       
        new PageInfo(R.drawable.page_039).
            AddLabel("page_039").
            AddWebLinkInfo(iPad(652), iPad(828), 80, 99, R.drawable.button_video, "http://www.youtube.com/user/samplechannel"), // page 3
        new PageInfo(R.drawable.page_040), // page 4
        new PageInfo(R.drawable.page_041), // page 5
        new PageInfo(R.drawable.page_042), // page 6
        new PageInfo(R.drawable.page_043), // page 7
        new PageInfo(R.drawable.page_044), // page 8
        new PageInfo(R.drawable.page_045), // page 9
        new PageInfo(R.drawable.page_046), // page 10
        new PageInfo(R.drawable.page_047), // page 11
        new PageInfo(R.drawable.page_048), // page 12
        new PageInfo(R.drawable.page_049), // page 13
        new PageInfo(R.drawable.page_050), // page 14
        new PageInfo(R.drawable.page_051), // page 15
        new PageInfo(R.drawable.page_052), // page 16
        new PageInfo(R.drawable.page_053), // page 17
        new PageInfo(R.drawable.page_054), // page 18
        new PageInfo(R.drawable.page_055), // page 19
        new PageInfo(R.drawable.page_056), // page 20
        new PageInfo(R.drawable.page_057), // page 21
        new PageInfo(R.drawable.page_058), // page 22
        new PageInfo(R.drawable.page_059), // page 23
        new PageInfo(R.drawable.page_060), // page 24
        new PageInfo(R.drawable.page_061), // page 25
        new PageInfo(R.drawable.page_062), // page 26
        new PageInfo(R.drawable.page_063), // page 27
        new PageInfo(R.drawable.page_064), // page 28
        new PageInfo(R.drawable.page_065). // page 29
            AddPhotoAlbum(iPad(182), iPad(909), new int[]{R.drawable.page_065_p1, R.drawable.page_065_p2, R.drawable.page_065_p3}),
        new PageInfo(R.drawable.page_066). // page 30
            AddPhotoAlbum(iPad(344), iPad(909), new int[]{R.drawable.page_066_p1, R.drawable.page_066_p2, R.drawable.page_066_p3, R.drawable.page_066_p4}),
        new PageInfo(R.drawable.page_067). // page 31
            AddPhotoAlbum(iPad(344), iPad(909), new int[]{R.drawable.page_067_p1, R.drawable.page_067_p2, R.drawable.page_067_p3}),
        new PageInfo(R.drawable.page_068), // page 32
        new PageInfo(R.drawable.page_069), // page 33
        new PageInfo(R.drawable.page_070), // page 34
        new PageInfo(R.drawable.page_071), // page 35
        new PageInfo(R.drawable.page_072), // page 36
        new PageInfo(R.drawable.page_073), // page 37
        new PageInfo(R.drawable.page_074), // page 38
        new PageInfo(R.drawable.page_075), // page 39
        new PageInfo(R.drawable.page_076), // page 40
        new PageInfo(R.drawable.page_077), // page 41
        new PageInfo(R.drawable.page_078), // page 42
        new PageInfo(R.drawable.page_079), // page 43
        new PageInfo(R.drawable.page_080), // page 44
        new PageInfo(R.drawable.page_081), // page 45
        new PageInfo(R.drawable.page_082), // page 46
        new PageInfo(R.drawable.page_083), // page 47
        new PageInfo(R.drawable.page_084), // page 48
        new PageInfo(R.drawable.page_085). // page 49
            AddPhotoAlbum(iPad(182), iPad(909), new int[]{R.drawable.page_085_p1, R.drawable.page_085_p2, R.drawable.page_085_p3}),
        new PageInfo(R.drawable.page_086). // page 50
            AddPhotoAlbum(iPad(182), iPad(909), new int[]{R.drawable.page_086_p1, R.drawable.page_086_p2, R.drawable.page_086_p3}),
        new PageInfo(R.drawable.page_087). // page 51
            AddPhotoAlbum(iPad(182), iPad(909), new int[]{R.drawable.page_087_p1, R.drawable.page_087_p2, R.drawable.page_087_p3}),
        new PageInfo(R.drawable.page_088). // page 52
            AddPhotoAlbum(iPad(206), iPad(909), new int[]{R.drawable.page_088_p1, R.drawable.page_088_p2, R.drawable.page_088_p3, R.drawable.page_088_p4, R.drawable.page_088_p5, R.drawable.page_088_p6, R.drawable.page_088_p7, R.drawable.page_088_p8, R.drawable.page_088_p9}),
        new PageInfo(R.drawable.page_089). // page 53
            AddPhotoAlbum(iPad(206), iPad(909), new int[]{R.drawable.page_089_p1, R.drawable.page_089_p2, R.drawable.page_089_p3, R.drawable.page_089_p4, R.drawable.page_089_p5, R.drawable.page_089_p6, R.drawable.page_089_p7, R.drawable.page_089_p8}),
        new PageInfo(R.drawable.page_090),// page 54
        new PageInfo(R.drawable.page_175), // page 55
        new PageInfo(R.drawable.page_176).AddLabel("page_176").
    		AddWebLinkInfo(iPad(600), iPad(315), 80, 80, R.drawable.button_interactive, "http://www.brand-alpha.example").
    		AddWebLinkInfo(iPad(600), iPad(434), 80, 80, R.drawable.button_interactive, "http://www.brand-beta.example").
    		AddWebLinkInfo(iPad(600), iPad(548), 80, 80, R.drawable.button_interactive, "http://www.brand-gamma.example").
    		AddWebLinkInfo(iPad(600), iPad(665), 80, 80, R.drawable.button_interactive, "http://www.brand-delta.example").
    		AddWebLinkInfo(iPad(600), iPad(784), 80, 80, R.drawable.button_interactive, "http://www.brand-delta.example")
    };

    /**
     * Scans m_PageArray from the start and returns the index of the first page whose m_PageLabel
     * equals pageLabel, so if two pages shared a label the earlier one would win. A null pageLabel
     * or no match returns -1, which callers must check before indexing. For example "page_039"
     * gives 2 and "page_176" gives 55.
     */
    public int GetPageIndexByPageLabel(String pageLabel) {
        if (pageLabel != null) {
            for (int pageIndex = 0; pageIndex < m_PageArray.length; pageIndex += 1) {
                PageInfo pageInfo = m_PageArray[pageIndex];
                // equals is called on the argument, so a page whose m_PageLabel is null just fails
                // the comparison instead of throwing.
                if (pageLabel.equals(pageInfo.m_PageLabel)) {
                    return pageIndex;
                }
            }
        }
        return -1;
    }
}
