/*
 * Feeds a ViewPager one ImageView per image URL, loaded through Picasso.
 */
package adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import fennotix.servicemanager.R;

import java.util.ArrayList;

public class SlidingImage_Adapte extends PagerAdapter {
    private final ArrayList<String> images;
    private final Context context;

    public SlidingImage_Adapte(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String image = images.get(position);
        // A null or empty entry loads the launcher icon instead of a URL.
        if (image != null && image.length() != 0) {
            Picasso.with(context).load(image).into(imageView);
        } else {
            Picasso.with(context).load(R.mipmap.ic_launcher).into(imageView);
        }
        // The page has to be added to the container here; destroyItem removes it again when the
        // pager drops the page.
        view.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so the key and the view
        // are compared by identity.
        return view == object;
    }
}
