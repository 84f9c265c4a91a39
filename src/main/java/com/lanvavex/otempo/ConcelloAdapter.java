/*
 * List adapter that turns a list of concello name strings into rows inflated from R.layout.item,
 * each a FlabbyLayout whose text view shows the name in the bundled Noto Sans font. The text view
 * lookup and font setup run only when a row is first inflated; recycled rows reuse them through a
 * ViewHolder stored in the row's tag. On every bind the row gets a colour drawn at random from a
 * fixed palette, so a row can change colour each time it is redrawn.
 */
package com.lanvavex.otempo;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvavex.otempo.view.FlabbyLayout;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ConcelloAdapter extends ArrayAdapter {
    private Context context;
    private List<String> concellos;
    private Typeface typeface;
    private List<String> colors;

    public ConcelloAdapter(Context context, List<String> concellos) {
        super(context, 0, concellos);
        AssetManager assetManager = context.getAssets();
        this.typeface = Typeface.createFromAsset(assetManager, "NotoSans-Regular.ttf");
        // Fourteen hex colours, parsed with Color.parseColor at bind time, so every entry must be
        // in a format that method accepts.
        this.colors= Arrays.asList(new String []{"#f44336", "#e91e63", "#9c27b0", "#673ab7", "#3f51b5", "#2196f3", "#03a9f4", "#00bcd4", "#009688", "#4caf50", "#8bc34a", "#ff5722", "#795548", "#607d8b"});
        this.context = context;
        this.concellos = concellos;
    }

    @Override
    public int getCount() {
        return this.concellos.size();
    }

    @Override
    public Object getItem(int position) {
        return getConcelloName(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getConcelloName(int position) { return this.concellos.get(position); }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewToUse = null;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            viewToUse = inflater.inflate(R.layout.item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.textView = (TextView)viewToUse.findViewById(R.id.textViewConcellos);
            holder.textView.setTypeface(this.typeface);
            viewToUse.setTag(holder);
        } else {
            viewToUse = convertView;
        }

        // This works for both branches because the tag is set exactly when a row is first
        // inflated.
        ViewHolder holder = (ViewHolder)viewToUse.getTag();

        // A fresh Random on each call. nextInt(14) gives 0 to 13, so the colour is not tied to
        // position.
        Random r = new Random();

        String color = this.colors.get(r.nextInt(this.colors.size()));

        ((FlabbyLayout)viewToUse).setFlabbyColor(Color.parseColor(color));

        String s = getConcelloName(position);
        holder.textView.setText(s);
        return viewToUse;

    }
}
