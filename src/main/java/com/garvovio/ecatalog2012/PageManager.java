/*
 * Supplies an EBookLayout with catalogue pages: for each index it builds a RelativeLayout holding
 * the page image, an optional photo-album button and any web-link buttons, all described by the
 * PageDefinitionInstance it owns. GetViewOnPage tags the page view with its index and its list of
 * link buttons; OnMeasure and OnLayout read those tags back to size and place the children by one
 * scale, the smaller of width/800 and height/1067, so page-image positions follow the view's size.
 * Tapping the photo button adds a dimmed overlay with a nested EBookLayout driven by
 * PhotoAlbumManager, removed again by its close button or OnBackPressed. Web-link buttons hand
 * their URL to AppLauncher.
 */
package com.garvovio.ecatalog2012;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garvovio.ecatalog2012.PageDefinition.PageInfo;
import com.garvovio.ecatalog2012.PageDefinition.WebLinkInfo;
import com.garvovio.ecatalog2012.book00300.R;

import java.util.ArrayList;
import java.util.Formatter;

public class PageManager extends EBookLayout.SimpleDelegate {

    /**
     * Page-image coordinate space: stored positions and sizes are in these units and become view
     * pixels by multiplying with scale = min(width / 800, height / 1067), as in OnMeasure and
     * OnLayout. PageDefinitionInstance also converts its iPad coordinates into this space.
     */
    public static final int IMAGE_WIDTH = 800;
    public static final int IMAGE_HEIGHT = 1067;

    /**
     * Passed to the photo album's EBookLayout.Init together with the album's delegate.
     */
    private static final boolean IS_PHOTO_ALBUM_ALLOW_ZOOM = false;
    /**
     * Album size in page-image units; multiplied by scale in OnMeasure and centred on the page in
     * OnLayout.
     */
    private static final int PHOTO_ALBUM_WIDTH = 800;
    private static final int PHOTO_ALBUM_HEIGHT = 800;

    /**
     * Sizes in page-image units for the photo-album button and the album's close button,
     * multiplied by scale in OnMeasure.
     */
    private static final int BUTTON_PHOTO_WIDTH = 80;
    private static final int BUTTON_PHOTO_HEIGHT = 101;
    private static final int BUTTON_CLOSE_WIDTH = 60;
    private static final int BUTTON_CLOSE_HEIGHT = 60; 

    private final Context m_Context;
    private final AppLauncher m_AppLauncher;
    private final PageDefinitionInstance m_PageDefinition;

    public PageManager(Context context, AppLauncher appLauncher) {
        m_Context = context;
        m_AppLauncher = appLauncher;
        m_PageDefinition = new PageDefinitionInstance();
    }

    /**
     * Builds a new view on every call. Children are added in a fixed order (background image,
     * photo button, web-link buttons), and a ViewGroup draws later children above earlier ones, so
     * the buttons sit on top of the page image. An index outside m_PageArray is logged and yields
     * null.
     */
    @Override
    public View GetViewOnPage(int pageIndex) {
        final ViewGroup ret;
        if ((pageIndex >= 0) && (pageIndex < m_PageDefinition.m_PageArray.length)) {
            final PageInfo pageInfo = m_PageDefinition.m_PageArray[pageIndex];

            ViewGroup pageView = new RelativeLayout(m_Context);
            pageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            
            ImageView imageView = new ImageView(m_Context);
            imageView.setId(R.id.page_image_background);
            imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageView.setImageResource(pageInfo.m_ImageResourceID);
            pageView.addView(imageView);

            if (pageInfo.m_PhotoAlbumInfo != null) {
            	final Button buttonPhoto = new Button(m_Context);
            	buttonPhoto.setId(R.id.page_button_photo);
            	// MATCH_PARENT is only what the layout params say; OnMeasure gives this button an
            	// exact scaled size and OnLayout places it, both finding it through the
            	// page_button_photo id.
            	buttonPhoto.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            	buttonPhoto.setBackgroundResource(R.drawable.button_photo);
            	pageView.addView(buttonPhoto);
            	
                // The overlay is built on each tap and appended to pageView, so it draws above the
                // page and its buttons. Its ids are how OnMeasure, OnLayout and OnBackPressed find
                // it; while it is absent they skip the album steps.
                buttonPhoto.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View view) {
    		            ViewGroup photoAlbumContainer = new RelativeLayout(m_Context);
			    		photoAlbumContainer.setId(R.id.page_photo_album_container);
			            photoAlbumContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			            // ARGB colour: alpha 0xBB over black dims the page behind the album.
			            photoAlbumContainer.setBackgroundColor(0xBB000000);
			            pageView.addView(photoAlbumContainer);
			            
			            // Transparent full-size button that swallows touches meant for the page underneath.
			            Button buttonBlock = new Button(m_Context);
			            buttonBlock.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			            buttonBlock.setBackgroundColor(Color.TRANSPARENT);
			            photoAlbumContainer.addView(buttonBlock);
			    		
			    		EBookLayout photoAlbumView = new EBookLayout(m_Context);
			            photoAlbumView.setId(R.id.page_photo_album);
			    		photoAlbumView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
						photoAlbumContainer.addView(photoAlbumView);
						
			    		// The album delegate gets this page's image array, so its page count is
			    		// that array's length, e.g. 9 images for the page at index 51.
			    		PhotoAlbumManager photoAlbumManager = new PhotoAlbumManager(m_Context, pageInfo.m_PhotoAlbumInfo.m_ImageResourceArray);
			            photoAlbumView.Init(photoAlbumManager, null, IS_PHOTO_ALBUM_ALLOW_ZOOM, true, 0);
			            
			    		Button buttonClose = new Button(m_Context);
			    		buttonClose.setId(R.id.page_button_photo_album_close);
			    		buttonClose.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			    		buttonClose.setBackgroundResource(R.drawable.button_close);
			    		photoAlbumContainer.addView(buttonClose);
			    		
			    		buttonClose.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Removing the whole container restores the state OnBackPressed
								// checks for: no page_photo_album_container under the page.
								pageView.removeView(photoAlbumContainer);
							}
						});
    				}
    			});
        	}
            
            // Links are optional; a page without any gets no button-list tag, and OnMeasure and
            // OnLayout test this same condition before reading that tag.
            if ((pageInfo.m_WebLinkArray != null) && (pageInfo.m_WebLinkArray.size() > 0)) {
            	ArrayList<Button> buttonWebLinkArray = new ArrayList<Button>();

            	for (int webLinkIndex = 0; webLinkIndex < pageInfo.m_WebLinkArray.size(); webLinkIndex += 1) {
            		final WebLinkInfo webLinkInfo = pageInfo.m_WebLinkArray.get(webLinkIndex);

	            	Button buttonWebLink = new Button(m_Context);
	            	buttonWebLink.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	            	buttonWebLink.setBackgroundResource(webLinkInfo.m_ButtonImageResourceID);
	            	pageView.addView(buttonWebLink);

	            	buttonWebLink.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The resource strings are format patterns filled with the URL through
							// java.util.Formatter; title and error message travel with the URL to
							// AppLauncher, which does the launching.
							String launchUrlTitle = new Formatter().format(m_Context.getString(R.string.launch_url_title), webLinkInfo.m_WebLinkURL).toString();
							String launchUrlError = new Formatter().format(m_Context.getString(R.string.launch_url_error), webLinkInfo.m_WebLinkURL).toString();
							m_AppLauncher.LaunchAppForViewURL(m_AppLauncher.new LaunchParams(launchUrlTitle, launchUrlError), webLinkInfo.m_WebLinkURL);
						}
					});

	            	// Buttons are stored in m_WebLinkArray order; OnMeasure and OnLayout pair
	            	// button i with link i, so this order must be kept.
	            	buttonWebLinkArray.add(buttonWebLink);
            	}
            	
            	pageView.setTag(R.id.view_tag_page_manager_button_web_link_array, buttonWebLinkArray);
            }
            
            // Every page view carries its index; OnMeasure, OnLayout and OnBackPressed unbox this
            // tag to find the PageInfo, so they only work on views made here.
            pageView.setTag(R.id.view_tag_page_manager_page_index, Integer.valueOf(pageIndex));

            ret = pageView;
        } else {
            Log.e("LOG", getClass().getName() + "] Out of bound pageIndex " + pageIndex);
            ret = null;
        }
        return ret;
    }

    @Override
    public int GetPageCount() {
        return m_PageDefinition.m_PageArray.length;
    }

    @Override
    public int GetImageResourceIDOnPageForZoom(int pageIndex) {
        int ret;
        if ((pageIndex >= 0) && (pageIndex < m_PageDefinition.m_PageArray.length)) {
            PageInfo pageInfo = m_PageDefinition.m_PageArray[pageIndex];
            ret = pageInfo.m_ImageResourceID;
        } else {
            Log.e("LOG", getClass().getName() + "] Out of bound pageIndex " + pageIndex);
            ret = 0;
        }
        return ret;
	}

	@Override
    public void OnMeasure(View view, int widthMeasureSpec, int heightMeasureSpec) {

        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(getClass().getName() + " can only be used in EXACTLY mode.");
        }

        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(getClass().getName() + " can only be used in EXACTLY mode.");
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // A zero width or height skips measuring every child.
        if ((width > 0) && (height > 0)) {
            final double xScale = width / (double)IMAGE_WIDTH;
            final double yScale = height / (double)IMAGE_HEIGHT;
            final double scale = Math.min(xScale, yScale);

	        final int pageIndex = ((Integer)view.getTag(R.id.view_tag_page_manager_page_index)).intValue();
    		final PageInfo pageInfo = m_PageDefinition.m_PageArray[pageIndex];

    		if (pageInfo.m_PhotoAlbumInfo != null) {
        		final View buttonPhoto = view.findViewById(R.id.page_button_photo);
	            final int buttonPhotoWidth = (int)(BUTTON_PHOTO_WIDTH * scale); 
	            final int buttonPhotoHeight = (int)(BUTTON_PHOTO_HEIGHT * scale);
	            buttonPhoto.measure(MeasureSpec.makeMeasureSpec(buttonPhotoWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(buttonPhotoHeight, MeasureSpec.EXACTLY));

	            final View photoAlbumContainer = view.findViewById(R.id.page_photo_album_container);
	            // Album and close button exist only while the overlay is open; at scale 1.35 the
	            // album measures 1080 by 1080 and the close button 81 by 81.
	            if (photoAlbumContainer != null) {
		        	final View photoAlbumView = view.findViewById(R.id.page_photo_album);
		            final int photoAlbumWidth = (int)(PHOTO_ALBUM_WIDTH * scale);
		            final int photoAlbumHeight = (int)(PHOTO_ALBUM_HEIGHT * scale);
		            photoAlbumView.measure(MeasureSpec.makeMeasureSpec(photoAlbumWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(photoAlbumHeight, MeasureSpec.EXACTLY));
	
		    		View buttonPhotoAlbumClose = view.findViewById(R.id.page_button_photo_album_close);
	     	    	final int buttonCloseWidth = (int)(BUTTON_CLOSE_WIDTH * scale); 
	    	    	final int buttonCloseHeight = (int)(BUTTON_CLOSE_HEIGHT * scale);
	    	    	buttonPhotoAlbumClose.measure(MeasureSpec.makeMeasureSpec(buttonCloseWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(buttonCloseHeight, MeasureSpec.EXACTLY));
	            }
	        }
    		
            if ((pageInfo.m_WebLinkArray != null) && (pageInfo.m_WebLinkArray.size() > 0)) {
            	@SuppressWarnings("unchecked")
				ArrayList<Button> buttonWebLinkArray = (ArrayList<Button>)view.getTag(R.id.view_tag_page_manager_button_web_link_array);

            	// Walks the buttons and takes the link at the same index; both lists come from
            	// m_WebLinkArray, so their sizes match. For page_176 at scale 1.35 each 80 by 80
            	// button measures 108 by 108.
            	for (int webLinkIndex = 0; webLinkIndex < buttonWebLinkArray.size(); webLinkIndex += 1) {
            		Button buttonWebLink = buttonWebLinkArray.get(webLinkIndex);
            		WebLinkInfo webLinkInfo = pageInfo.m_WebLinkArray.get(webLinkIndex);

    	            int buttonWebLinkWidth = (int)(webLinkInfo.m_ButtonWidth * scale);
    	            int buttonWebLinkHeight = (int)(webLinkInfo.m_ButtonHeight * scale);
    	            buttonWebLink.measure(MeasureSpec.makeMeasureSpec(buttonWebLinkWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(buttonWebLinkHeight, MeasureSpec.EXACTLY));
            	}
            }
        }
    }

    @Override
    public void OnLayout(View view, int l, int t, int width, int height) {
        double xScale = width / (double)IMAGE_WIDTH;
        double yScale = height / (double)IMAGE_HEIGHT;
        final double scale = Math.min(xScale, yScale);
        
        final int pageIndex = ((Integer)view.getTag(R.id.view_tag_page_manager_page_index)).intValue();
		final PageInfo pageInfo = m_PageDefinition.m_PageArray[pageIndex];

		if (pageInfo.m_PhotoAlbumInfo != null) {
        	final View buttonPhoto = view.findViewById(R.id.page_button_photo);
            final int buttonPhotoWidth = buttonPhoto.getMeasuredWidth();
            final int buttonPhotoHeight = buttonPhoto.getMeasuredHeight();
            // Stored page-image position times scale. For the page at index 28, x = iPad(182) =
            // 189 and y = iPad(909) = 946, so at scale 1.35 the button's top-left is (255, 1277).
            final int buttonPhotoX = (int)(pageInfo.m_PhotoAlbumInfo.m_ButtonPhotoX * scale);
            final int buttonPhotoY = (int)(pageInfo.m_PhotoAlbumInfo.m_ButtonPhotoY * scale);
            buttonPhoto.layout(buttonPhotoX, buttonPhotoY, buttonPhotoX + buttonPhotoWidth, buttonPhotoY + buttonPhotoHeight);

            final View photoAlbumContainer = view.findViewById(R.id.page_photo_album_container);
            if (photoAlbumContainer != null) {
	        	final View photoAlbumView = view.findViewById(R.id.page_photo_album);
	            final int photoAlbumWidth = photoAlbumView.getMeasuredWidth();
	            final int photoAlbumHeight = photoAlbumView.getMeasuredHeight();
	            // Centres the album: a 1080 by 1920 page with a 1080 by 1080 album gives x = 0 and
	            // y = 420.
	            final int photoAlbumX = (width - photoAlbumWidth) / 2; 
	            final int photoAlbumY = (height - photoAlbumHeight) / 2;
	            photoAlbumView.layout(photoAlbumX, photoAlbumY, photoAlbumX + photoAlbumWidth, photoAlbumY + photoAlbumHeight);
	
	    		final View buttonPhotoAlbumClose = view.findViewById(R.id.page_button_photo_album_close);
	            final int buttonCloseWidth = buttonPhotoAlbumClose.getMeasuredWidth(); 
	            final int buttonCloseHeight = buttonPhotoAlbumClose.getMeasuredHeight();
	            // Pins the close button to the album's top-right corner: with an 81-wide button, x
	            // = 0 + 1080 - 81 = 999 and y = 420.
	            final int buttonCloseX = photoAlbumX + photoAlbumWidth - buttonCloseWidth; 
	            final int buttonCloseY = photoAlbumY;
	            buttonPhotoAlbumClose.layout(buttonCloseX, buttonCloseY, buttonCloseX + buttonCloseWidth, buttonCloseY + buttonCloseHeight);
            }
        }

        if ((pageInfo.m_WebLinkArray != null) && (pageInfo.m_WebLinkArray.size() > 0)) {
	    	@SuppressWarnings("unchecked")
			ArrayList<Button> buttonWebLinkArray = (ArrayList<Button>)view.getTag(R.id.view_tag_page_manager_button_web_link_array);

	    	for (int webLinkIndex = 0; webLinkIndex < buttonWebLinkArray.size(); webLinkIndex += 1) {
	    		Button buttonWebLink = buttonWebLinkArray.get(webLinkIndex);
	    		WebLinkInfo webLinkInfo = pageInfo.m_WebLinkArray.get(webLinkIndex);

	            int buttonWebLinkWidth = buttonWebLink.getMeasuredWidth();
	            int buttonWebLinkHeight = buttonWebLink.getMeasuredHeight();
	            // Link positions scale like the photo button: on the page at index 55, x =
	            // iPad(600) = 625 and y = iPad(315) = 328 become 843 and 442 at scale 1.35.
	            int buttonWebLinkX = (int)(webLinkInfo.m_ButtonX * scale);
	            int buttonWebLinkY = (int)(webLinkInfo.m_ButtonY * scale);
	            buttonWebLink.layout(buttonWebLinkX, buttonWebLinkY, buttonWebLinkX + buttonWebLinkWidth, buttonWebLinkY + buttonWebLinkHeight);
	    	}
        }
    }

    @Override
	public boolean OnBackPressed(View view) {
        boolean ret;
        
        final int pageIndex = ((Integer)view.getTag(R.id.view_tag_page_manager_page_index)).intValue();
		final PageInfo pageInfo = m_PageDefinition.m_PageArray[pageIndex];

		if (pageInfo.m_PhotoAlbumInfo != null) {
            final View photoAlbumContainer = view.findViewById(R.id.page_photo_album_container);
            if (photoAlbumContainer != null) {
            	((ViewGroup)view).removeView(photoAlbumContainer);
            	ret = true;
            } else {
            	ret = false;
            }
        } else {
        	ret = false;
        }
        
		return ret;
	}

	/**
	 * Delegate for the nested album EBookLayout: each album page is one image from the array, with
	 * the same bounds checks as PageManager, returning null or 0 plus a log for an index out of
	 * range. It overrides no measure or layout callbacks.
	 */
	private static class PhotoAlbumManager extends EBookLayout.SimpleDelegate {

        private final Context m_Context;
        private final int[] m_ImageResourceArray;

        private PhotoAlbumManager(Context context, int[] imageResourceArray) {
            m_Context = context;
            m_ImageResourceArray = imageResourceArray;
        }

        @Override
        public View GetViewOnPage(int pageIndex) {
            ImageView ret;
            if ((pageIndex >= 0) && (pageIndex < m_ImageResourceArray.length)) {
                int imageResourceID = m_ImageResourceArray[pageIndex];
                
                ImageView imageView = new ImageView(m_Context);
                imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                imageView.setImageResource(imageResourceID);

                ret = imageView;
            } else {
                Log.e("LOG", getClass().getName() + "] Out of bound pageIndex " + pageIndex);
                ret = null;
            }
            return ret;
        }

        @Override
        public int GetPageCount() {
            return m_ImageResourceArray.length;
        }

		@Override
		public int GetImageResourceIDOnPageForZoom(int pageIndex) {
            int ret;
            if ((pageIndex >= 0) && (pageIndex < m_ImageResourceArray.length)) {
                ret = m_ImageResourceArray[pageIndex];
            } else {
                Log.e("LOG", getClass().getName() + "] Out of bound pageIndex " + pageIndex);
                ret = 0;
            }
            return ret;
		}
    }
}
