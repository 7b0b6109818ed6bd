/*
 * Supplies a list of video cards with a native ad card after every two videos, mapping list
 * positions to items of detailList. getView builds an ad row at every third position after the
 * first and otherwise fills a recycled or newly inflated video card whose child views are cached
 * in a RecordHolder. Card sizes are derived from the screen width in StaticVariables. Taps on the
 * thumbnail, play icon, credits and share icon read the data stored in that view's tag and pass it
 * to the owning activity, which is cast to TabViewActivity.
 */
package com.fenrino.videos;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrino.constants.StaticVariables;
import com.fenrino.thailanddubsmash.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class ListAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports no rows.
     */
    private List<VideoItemDetail> detailList ;
    Context context;
    Activity activity;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;



    /**
     * activity receives tap callbacks and is handed to ad views; context is used for inflating and
     * the image loader.
     */
    public ListAdapter(List<VideoItemDetail> detailList, Activity activity, Context context) {
        this.detailList = detailList;
        this.context = context;
        this.activity = activity;

        // Initializes the shared loader singleton with defaults and caches display options,
        // matching the setup in the ad activity.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();

        displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .showImageOnLoading(R.drawable.spinner_big)
                .showImageOnFail(R.drawable.error_big)
                .build();
    }

    @Override
    public int getCount() {
        // One ad row is added for each two videos, minus one. For 4 videos this gives 4 + 2 - 1 =
        // 5 rows, with the ad at position 3. 1 video gives 1 row, and no video none.
        return detailList!=null?Math.max(detailList.size() + (detailList.size()/2)-1, detailList.size()):0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("LIST ADAPTER", "LIST ADAPTER");
        View adView;
        // Ad rows sit at positions 3, 6, 9 and so on, so position 0 is always a video.
        if(position%3==0&&position>0) {
            int scW = StaticVariables.screenWidth;
            float imageRatio = 0.75f;
            int imageWidth = (int) (scW * 0.95);
            int imageHeight = (int) (imageWidth * imageRatio);
            int titleHeight = (int) (imageHeight * 0.15);
            int creditsHeight = (int) (imageHeight * 0.1);
            int cardWidth = scW;
            // For a 1080 px screen: image 1026 x 769, title 115, credits 76, top margin 27, giving
            // an ad card height of 769 + 76 + 115 + 27 = 987, the same as a video card.
            int cardHeight = imageHeight + creditsHeight + titleHeight + (int) (scW * 0.025);
            AbsListView.LayoutParams adParams = new AbsListView.LayoutParams(cardWidth, cardHeight);
            // A new ad view is built on every call for an ad position; convertView is not reused
            // here.
            RelativeAdView view = new RelativeAdView(context);
            adView = view;
            view.setLayoutParams(adParams);
            view.setActivity(activity);
            view.populateNativead();
        }
        else {
            RecordHolder holder;
            // Only a view carrying a RecordHolder tag, set below, is recycled; any other view
            // leads to a fresh inflate.
            if (convertView != null && convertView.getTag() != null) {
                holder = (RecordHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_entity, parent, false);
                holder = new RecordHolder();

                // Setting sizes
                int scW = StaticVariables.screenWidth;
                float imageRatio = 0.75f;
                int imageWidth = (int) (scW * 0.95);
                int imageHeight = (int) (imageWidth * imageRatio);
                int titleHeight = (int) (imageHeight * 0.15);
                int titleWidth = (int) (scW * 0.95);
                int timeHeight = (int) (imageHeight * 0.1);
                // Time and credits share the row under the title, each half of the 95% width (513
                // px on a 1080 px screen), time on the left and credits on the right.
                int timeWidth = (int) ((scW * 0.95) / 2);
                int creditsHeight = (int) (imageHeight * 0.1);
                int creditsWidth = (int) ((scW * 0.95) / 2);

                int cardWidth = scW;
                int cardHeight = imageHeight + creditsHeight + titleHeight + (int) (scW * 0.025);

                RelativeLayout parentLayout = (RelativeLayout) convertView.findViewById(R.id.list_entity_container);
                parentLayout.setLayoutParams(new AbsListView.LayoutParams(cardWidth, cardHeight));

                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params1.setMargins(0, (int) (scW * 0.025), 0, 0);

                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.icon.setLayoutParams(params1);
                // Listeners are attached once per inflated card and read the tag when clicked, so
                // a recycled card acts on whatever item was bound to it last.
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playVideo((String) view.getTag());
                    }
                });

                holder.play_icon = (ImageView) convertView.findViewById(R.id.play_icon);
                holder.play_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playVideo((String) view.getTag());
                    }
                });

                RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(titleWidth, titleHeight);
                params11.addRule(RelativeLayout.BELOW, R.id.icon);
                params11.setMargins((int) (scW * 0.025), 0, 0, 0);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.title.setLayoutParams(params11);

                RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(creditsWidth, creditsHeight);
                params12.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params12.addRule(RelativeLayout.BELOW, R.id.title);
                holder.credits = (TextView) convertView.findViewById(R.id.credits);
                holder.credits.setLayoutParams(params12);
                holder.credits.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openCredits((String) view.getTag());
                    }
                });

                RelativeLayout.LayoutParams params13 = new RelativeLayout.LayoutParams(timeWidth, timeHeight);
                params13.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params13.addRule(RelativeLayout.BELOW, R.id.title);
                params13.setMargins((int) (scW * 0.025), 0, 0, 0);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.time.setLayoutParams(params13);

                holder.share = (ImageView) convertView.findViewById(R.id.share);
                holder.share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VideoItemDetail detail = (VideoItemDetail) view.getTag();
                        openShare(detail.getThumbnailUrl());
                    }
                });

                // Storing the holder lets later calls skip the inflate and findViewById lookups
                // for this card.
                convertView.setTag(holder);
            }
            int i;
            // Maps a list position to a video index by subtracting the ad rows before it: position
            // 4 gives 4 - 1 = 3, position 7 gives 7 - 2 = 5; position 0 gives 0 either way.
            if (position == 0)
                i = 0;
            else
                i = position - (position / 3);
            holder.credits.setTag(detailList.get(i).getCreditsUrl());
            holder.icon.setTag(detailList.get(i).getVideoId());
            // Share gets the whole item, and its handler takes the thumbnail URL from it at click
            // time.
            holder.share.setTag(detailList.get(i));
            holder.play_icon.setTag(detailList.get(i).getVideoId());
            holder.credits.setText("credits : " + detailList.get(i).getCreditsName());
            holder.title.setText(detailList.get(i).getTitle());
            holder.time.setText(detailList.get(i).getTime() + " s");
            // Loads the thumbnail asynchronously into the icon, showing the spinner until it
            // arrives or the error image if it fails.
            imageLoader.displayImage(detailList.get(i).getThumbnailUrl(), holder.icon, displayOptions);
            adView = convertView;
        }

        return adView;
    }

    /**
     * These delegate to TabViewActivity, so the activity passed to the constructor must be one, or
     * the cast throws.
     */
    private void playVideo(String videoId) {
        ((TabViewActivity)activity).playVideo(videoId);
    }

    private void openCredits(String url) {
        ((TabViewActivity)activity).openCredits(url);
    }

    private void openShare(String imageThumb) {
        ((TabViewActivity)activity).openShareActivity(imageThumb);
    }

    public List<VideoItemDetail> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<VideoItemDetail> detailList) {
        this.detailList = detailList;
    }

    /**
     * Caches a card's child views; it is kept as the card's tag and reused across recycling.
     */
    public static class RecordHolder {
        ImageView icon;
        TextView title;
        TextView credits;
        TextView time;
        ImageView share;
        ImageView play_icon;
    }
}
