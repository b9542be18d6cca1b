/*
 * Checks that GetPageIndexByPageLabel returns the lowest matching index, even though page 40 also
 * gets the label, and -1 for an unknown or null label.
 */
package com.garvovio.ecatalog2012;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PageDefinitionInstanceTest {

    @Test
    public void pageLabelsFindTheFirstMatchingPageElseMinusOne() {
        PageDefinitionInstance pageDefinition = new PageDefinitionInstance();
        pageDefinition.m_PageArray[40].AddLabel("page_039");

        assertEquals(2, pageDefinition.GetPageIndexByPageLabel("page_039"));
        assertEquals(-1, pageDefinition.GetPageIndexByPageLabel("page_002"));
        assertEquals(-1, pageDefinition.GetPageIndexByPageLabel(null));
    }
}
