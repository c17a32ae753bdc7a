/*
 * Supplies file rows to an Android list or grid, using one of two layouts chosen by the current
 * view mode. getView reuses recycled rows through a holder object stored as the view's tag, then
 * picks an icon for each file. The icon is a drawable named by ExplororConstant, or the embedded
 * icon of an APK archive when no name is given. Image files instead get a thumbnail loaded in the
 * background by the shared ImageLoader. List rows also show a readable size and the modification
 * time. The caller's list is held by reference, not copied.
 */
package com.lanvatra.windowsmobilelauncher.explorerutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.windowsmobilelauncher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HDBaseAdapter extends BaseAdapter {
    /**
     * LIST rows show icon, name, size and time, while ICON cells show only icon and name.
     */
    public static final int VIEWMODE_LIST = 0;
    public  static final int VIEWMODE_ICON = 1;

	private Context mcontext = null;
	/**
	 * May be null, in which case getCount reports zero rows.
	 */
	private List<File> mfiles = null;
	private ImageLoader imageLoader = null;
	private int mViewMode = VIEWMODE_ICON;
	
	public HDBaseAdapter(Context context, List<File> files,ImageLoader imageLoader) {
		super();
		this.mcontext = context;
		this.mfiles = files;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return (mfiles != null) ? mfiles.size() : 0;
	}

	@Override
	public File getItem(int position) {
		// Out-of-range positions yield null instead of throwing, and getView then leaves the row's
		// old content in place.
		if (position <0 || position >=getCount()) {
			return null;
		}
		return mfiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item ID.
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListHolder listHolder = null;
        GridHolder gridHolder = null;
        switch (mViewMode) {
		case VIEWMODE_LIST:
			// Rows are inflated only when nothing is recycled, and the holder caches the
			// findViewById lookups for later reuse.
			if (convertView == null) {
                convertView = LayoutInflater.from(mcontext).inflate(R.layout.exploror_item_listview, null);
                listHolder = new ListHolder();
                listHolder.mfileIcon = convertView.findViewById(R.id.listview_fileicon);
                listHolder.mfileName = convertView.findViewById(R.id.listview_filename);
                listHolder.mfileSize = convertView.findViewById(R.id.listview_filesize);
                listHolder.mfileTime = convertView.findViewById(R.id.listview_filetime);
                convertView.setTag(listHolder);
            }else{
                listHolder = (ListHolder) convertView.getTag();
            }
			File file = getItem(position);
			if (file != null) {
                // A recycled row may still be loading a previous image file; that load must not
                // replace this file's icon.
                imageLoader.cancelDisplayTask(listHolder.mfileIcon);
                //1. 文件图标
                int iconID = getFileIcon(file);
                // -1 means ExplororConstant named no icon, so the file is tried as an APK archive;
                // anything unparseable gets the generic file icon.
                if (iconID == -1) {
					Drawable iconDrawable = getApkIcon(file.getAbsolutePath());
					if (iconDrawable != null) {
						listHolder.mfileIcon.setImageDrawable(iconDrawable);
					}else{
						listHolder.mfileIcon.setImageResource(R.drawable.icon_file);
					}
				}else{
					//显示图片
					String mimetype = ExplororConstant.getMIMEType(file);
		            // For image types the resource icon serves as the placeholder while the loader
		            // decodes the file. IN_SAMPLE_POWER_OF_2 shrinks the bitmap by powers of two,
		            // which limits memory use.
		            if (!TextUtils.isEmpty(mimetype) && mimetype.contains("image")) {
		            	DisplayImageOptions options = new DisplayImageOptions.Builder()
		            	.showImageOnLoading(iconID)
		            	.cacheInMemory(true)
		            	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		            	.bitmapConfig(Bitmap.Config.ARGB_8888)
		            	.displayer(new FadeInBitmapDisplayer(100))
		            	.build();
		            	
		            	String imageUri = "file://" + file.getAbsoluteFile();
		            	
		            	imageLoader.displayImage(imageUri, listHolder.mfileIcon, options, null);
					}else{
						listHolder.mfileIcon.setImageResource(iconID);
					}
				}
                //2. 文件名
                listHolder.mfileName.setText(file.getName());
                //3. 文件大小
                if(file.isFile()){
                    listHolder.mfileSize.setText(getFileSize(file.length()));
                }
                else {
                    // The size must be cleared explicitly, because a recycled row may still show
                    // the previous file's size.
                    listHolder.mfileSize.setText("");
                }
                //4.文件最后修改时间
                listHolder.mfileTime.setText(getFileTime(file.lastModified()));
            }
			break;

		// Follows the same icon logic as list mode, but with a slower 300 ms fade and no size or
		// time.
		case VIEWMODE_ICON:
			if (convertView == null) {
                convertView = LayoutInflater.from(mcontext).inflate(R.layout.exploror_item_gridview, null);
                gridHolder = new GridHolder();
                gridHolder.mfileIcon = convertView.findViewById(R.id.gridview_fileicon);
                gridHolder.mfileName = convertView.findViewById(R.id.gridview_filename);
                convertView.setTag(gridHolder);
            }else{
            	gridHolder = (GridHolder) convertView.getTag();
            }
            File file2 = getItem(position);
            if (file2 != null) {
                imageLoader.cancelDisplayTask(gridHolder.mfileIcon);
                //1. 文件图标
                int iconID = getFileIcon(file2);
                if (iconID == -1) {
					Drawable iconDrawable = getApkIcon(file2.getAbsolutePath());
					if (iconDrawable != null) {
						gridHolder.mfileIcon.setImageDrawable(iconDrawable);
					}else{
						gridHolder.mfileIcon.setImageResource(R.drawable.icon_file);
					}
				}else{
					//显示图片
					String mimetype = ExplororConstant.getMIMEType(file2);
		            if (!TextUtils.isEmpty(mimetype) && mimetype.contains("image")) {
		            	DisplayImageOptions options = new DisplayImageOptions.Builder()
		            	.showImageOnLoading(iconID)
		            	.cacheInMemory(true)
						.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
						.bitmapConfig(Bitmap.Config.ARGB_8888)
		            	.displayer(new FadeInBitmapDisplayer(300))
		            	.build();
		            	
		            	String imageUri = "file://" + file2.getAbsoluteFile();
		            	
		            	imageLoader.displayImage(imageUri, gridHolder.mfileIcon, options, null);
					}else{
						gridHolder.mfileIcon.setImageResource(iconID);
					}
				}
                //2. 文件名
                gridHolder.mfileName.setText(file2.getName());
            }
			break;
		}
        return convertView;
	}
	
	/**
	 * Each holder keeps the child views of one inflated row so they are looked up only once.
	 */
	static class ListHolder{
        ImageView mfileIcon;
        TextView mfileName;
        TextView mfileSize;
        TextView mfileTime;
    }
    
    static class GridHolder{
        ImageView mfileIcon;
        TextView mfileName;
    }
    
    
    
    /**
     * Maps the icon name to a drawable ID with getIdentifier. If no drawable has that name, the ID
     * is 0 and the generic file icon is used; a null name gives -1.
     */
    public int getFileIcon(File f) {
    	String iconstr = ExplororConstant.getFileIcon(f);
		if (iconstr == null) {
			return -1;
		}else{
			//转换为id
			int iconId = mcontext.getResources().getIdentifier(iconstr, "drawable", mcontext.getPackageName());

			return (iconId > 0) ? iconId : R.drawable.icon_file;
		}
	}

    /**
     * Reads package data from the archive without installing it, and returns null when the file is
     * not a parseable package.
     */
    public Drawable getApkIcon(String apkpath) {
		PackageManager pm = mcontext.getPackageManager();
		PackageInfo pki = null;
		ApplicationInfo ai = null;
		Drawable appicon = null;
		pki = pm.getPackageArchiveInfo(apkpath, PackageManager.GET_ACTIVITIES);
		if (pki != null) {
			ai = pki.applicationInfo;
			// Points both source paths at the archive so that loadIcon reads the icon from the
			// archive file itself.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				ai.sourceDir = apkpath;
				ai.publicSourceDir = apkpath;
			}

			appicon = ai.loadIcon(pm);
		}
		return appicon;
	}
    
    public String getFileTime(long datetime) {
		// A new formatter is made on each call, using the device's default zone and a 24-hour
		// clock.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		return sdf.format(new Date(datetime));
	}
    
    /**
     * Chooses a unit by 1024-based thresholds. For example, 500 gives "500 B", 1536 gives
     * 1536/1024 = 1.5, shown as "1.50 K", and 1048576 gives "1.00 M".
     */
    public String getFileSize(long filesize) {
		
		DecimalFormat dformat = new DecimalFormat("#.00");
		StringBuffer sb = new StringBuffer();
		if (filesize < 1024L) {
			sb.append(filesize);
			sb.append(" B");
		}else if (filesize < 1048576L) {
			//KB
			sb.append(dformat.format(filesize / (1024.0)));
			sb.append(" K");
		}else if (filesize < 1073741824L) {
			//MB
			sb.append(dformat.format(filesize / (1024.0 * 1024.0)));
			sb.append(" M");
		}else{
			//GB
			sb.append(dformat.format(filesize / (1024.0 * 1024.0 * 1024.0)));
			sb.append(" G");
		}
		
		return sb.toString();
	}

	public int getViewMode() {
		return mViewMode;
	}

	public void setViewMode(int mViewMode) {
		// Only stores the mode; getView reads it the next time a row is built.
		this.mViewMode = mViewMode;
	}

}
