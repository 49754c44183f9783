/*
 * Shows a fixed row of five book covers, each with a button that opens that book's purchase page
 * outside the app. The cover drawables and link arrays are parallel: the adapter position indexes
 * imageList when binding and urlListBuy when the button is tapped. A nested WebViewClient sends
 * pages on the store's site to an external viewer and keeps every other page inside the WebView.
 */
package com.garlavio.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.R;
import com.garlavio.application.MyApp;

public class RecommendedBooksAdapter extends RecyclerView.Adapter<RecommendedBooksAdapter.MyViewHolder> {

    private Context context;
    /**
     * Cover drawables are in display order, and index i here matches index i in both link arrays.
     */
    private int[] imageList = {R.drawable.book_one, R.drawable.book_two, R.drawable.book_three, R.drawable.book_four, R.drawable.book_five};


    /**
     * Embeddable widget addresses for the same five books, in the same order as imageList.
     */
    private String[] urlList = {"http://ws-in.amazon-adsystem.com/widgets/q?ServiceVersion=20070822&OneJS=1&Operation=GetAdHtml&MarketPlace=IN&source=ac&ref=tf_til&ad_type=product_link&tracking_id=YOUR_TRACKING_ID&marketplace=amazon&region=IN&placement=B077NJWFR3&asins=B077NJWFR3&linkId=cd66c25f27d1a8e21dee35c2437c56f8",
            "http://ws-in.amazon-adsystem.com/widgets/q?ServiceVersion=20070822&OneJS=1&Operation=GetAdHtml&MarketPlace=IN&source=ac&ref=qf_sp_asin_til&ad_type=product_link&tracking_id=YOUR_TRACKING_ID&marketplace=amazon&region=IN&placement=9386224399&asins=9386224399&linkId=26a72481cb6d34762c51a3da03b2d1f6",
            "http://ws-in.amazon-adsystem.com/widgets/q?ServiceVersion=20070822&OneJS=1&Operation=GetAdHtml&MarketPlace=IN&source=ac&ref=qf_sp_asin_til&ad_type=product_link&tracking_id=YOUR_TRACKING_ID&marketplace=amazon&region=IN&placement=1612680194&asins=1612680194&linkId=1b32b81389913712f567f2772655acfe",
            "http://ws-in.amazon-adsystem.com/widgets/q?ServiceVersion=20070822&OneJS=1&Operation=GetAdHtml&MarketPlace=IN&source=ac&ref=qf_sp_asin_til&ad_type=product_link&tracking_id=YOUR_TRACKING_ID&marketplace=amazon&region=IN&placement=9382449108&asins=9382449108&linkId=c09c3ec8d5fad4e197d98c7588825781",
            "http://ws-in.amazon-adsystem.com/widgets/q?ServiceVersion=20070822&OneJS=1&Operation=GetAdHtml&MarketPlace=IN&source=ac&ref=qf_sp_asin_til&ad_type=product_link&tracking_id=YOUR_TRACKING_ID&marketplace=amazon&region=IN&placement=8172234988&asins=8172234988&linkId=2bbb1c2ec84e18ab1967f6780e685f03"};

    /**
     * Direct purchase pages, opened by the buy button for the row at the same index.
     */
    private String[] urlListBuy = {"https://www.amazon.in/THINK-STRAIGHT-Change-Your-Thoughts-ebook/dp/B077NJWFR3/ref=as_sl_pc_tf_til?tag=YOUR_TRACKING_ID&linkCode=w00&linkId=cd66c25f27d1a8e21dee35c2437c56f8&creativeASIN=B077NJWFR3",
            "https://www.amazon.in/This-Your-Story-Savi-Sharma/dp/9386224399/ref=as_sl_pc_qf_sp_asin_til?tag=YOUR_TRACKING_ID&linkCode=w00&linkId=26a72481cb6d34762c51a3da03b2d1f6%22&creativeASIN=9386224399",
            "https://www.amazon.in/Rich-Dad-Poor-Teach-Middle/dp/1612680194/ref=as_sl_pc_qf_sp_asin_til?tag=YOUR_TRACKING_ID&linkCode=w00&linkId=1b32b81389913712f567f2772655acfe&creativeASIN=1612680194",
            "https://www.amazon.in/HOW-WIN-FRIEND-INFLUENCE-PEOPLE/dp/9382449108/ref=as_sl_pc_qf_sp_asin_til?tag=YOUR_TRACKING_ID&linkCode=w00&linkId=c09c3ec8d5fad4e197d98c7588825781&creativeASIN=9382449108",
            "https://www.amazon.in/Alchemist-Paulo-Coelho/dp/8172234988/ref=as_sl_pc_qf_sp_asin_til?tag=YOUR_TRACKING_ID&linkCode=w00&linkId=2bbb1c2ec84e18ab1967f6780e685f03&creativeASIN=8172234988"};


    public RecommendedBooksAdapter(Context context) {
        this.context = context;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView image_book;
        public Button btn_get_book;

        public MyViewHolder(View itemView) {
            super(itemView);

            image_book = (ImageView) itemView.findViewById(R.id.image_book);
            btn_get_book = (Button) itemView.findViewById(R.id.btn_get_book);
            // Only the button triggers navigation; tapping the cover does nothing.
            btn_get_book.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == btn_get_book) {
                // Position 2, for example, opens the third purchase link, matching the third cover
                // bound at that row.
                goToLink(urlListBuy[getLayoutPosition()]);
            }
        }
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW. If none does, startActivity throws, and a
     * message is shown instead of crashing.
     */
    private void goToLink(String url) {

        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(i);
        } catch (Exception e) {
            MyApp.showMassage(context, "Browser app is not installed");
        }
    }

    public class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // Links containing the store's base address leave the WebView for an external app, and
            // all others load in place.
            if (url.contains("https://www.amazon.in/")) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(i);
            } else
                webview.loadUrl(url);

            // Returning true tells the WebView the load was handled here, so it does not also
            // navigate on its own.
            return true;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_recommended_book, parent, false);
        return new MyViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.image_book.setImageResource(imageList[position]);


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The count is fixed rather than taken from the arrays, so it must stay equal to their
        // length of five, or indexing throws.
        return 5;
    }


    /**
     * Each row has its own view type, so a holder is only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
