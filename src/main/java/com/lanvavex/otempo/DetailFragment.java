/*
 * Dialog fragment that shows one stored forecast. onCreate reads the forecast index from the
 * "dataToFetch" argument. onCreateView sets up a full-screen, untitled, transparent dialog, binds
 * the views and calls loadOrWarn. With a network connection, showForecast reads that forecast from
 * the shared database and fills rain percentages, wind speeds and sky icons for morning, afternoon
 * and night. Without one, the table stays hidden and an alert offers settings or cancel.
 */
package com.lanvavex.otempo;

import android.app.AlertDialog;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The controller class. It reads the stored data and displays it in the layout.
 */
 
public class DetailFragment extends DialogFragment {
	
	/**
	 * Hidden by bindViews and made visible only on the connected path.
	 */
	TableLayout dataTable;
	Button closeButton;
	ImageView skyMorningImage, windMorningImage,
    skyAfternoonImage, windAfternoonImage,
    skyNightImage, windNightImage;
    TextView windMorningText, rainMorningText,
    windAfternoonText, rainAfternoonText,
    windNightText, rainNightText;
    /**
     * Id of the stored forecast to show, 0 by default. FirstOptionsClickListener passes 0 and
     * SecondOptionsClickListener passes 1.
     */
    int fetchIndex = 0;
    /**
     * Created in onCreate, so it is ready before onCreateView calls showForecast.
     */
    DatabaseHelper database;
     
	/**
     * Verify conection and notify accordingly. Show the forecast if we are connected 
     * and present a dialog if we are not.
     */
	private void loadOrWarn() {
		// isConnected is true as soon as any network reports CONNECTED. The data shown still comes
		// from the database, not the network.
		if(ForecastUtils.isConnected(getActivity())){
        	showForecast();
    	    // The table is shown even when showForecast returned early with no rows, leaving its
    	    // views empty.
    	    dataTable.setVisibility(View.VISIBLE);
        } else {
        	// setCancelable(false) means back cannot close the alert, so the user must pick
        	// settings or cancel.
        	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        	builder.setMessage(R.string.without_conection)
        	       .setTitle(getString(R.string.warning))
        	       .setIcon(android.R.drawable.ic_dialog_alert)
        	       .setCancelable(false).setPositiveButton(getString(R.string.settings), 
					  new SettingsClickListener(this))
        	       .setNegativeButton(getString(R.string.cancel), new CancelDialogListener(this));
        	AlertDialog alert = builder.create();
        	alert.show();
        }
	}
	
	/**
	 * Must run before loadOrWarn, because showForecast writes into the view fields set here.
	 */
	private void bindViews(View view) {
		AssetManager assetManager = getActivity().getAssets();
	    // The font is loaded from assets on each call and applied only to the six text views.
	    Typeface typeface = Typeface.createFromAsset(assetManager, "NotoSans-Regular.ttf");
	    
	    
	    closeButton = (Button) view.findViewById(R.id.buttonClose);
		dataTable = (TableLayout) view.findViewById(R.id.tableDatos);
		skyMorningImage = (ImageView) view.findViewById(R.id.imageViewManan);
		windMorningImage = (ImageView) view.findViewById(R.id.imageViewVentoManan);
		skyAfternoonImage = (ImageView) view.findViewById(R.id.imageViewTarde);
		windAfternoonImage = (ImageView) view.findViewById(R.id.imageViewVentoTarde);
		skyNightImage = (ImageView) view.findViewById(R.id.imageViewNoite);
		windNightImage = (ImageView) view.findViewById(R.id.imageViewVentoNoite);
		windMorningText = (TextView) view.findViewById(R.id.txtVentoManan);
		windMorningText.setTypeface(typeface);
		rainMorningText = (TextView) view.findViewById(R.id.txtProbabilidadeChuviaManan);
		rainMorningText.setTypeface(typeface);
		windAfternoonText = (TextView) view.findViewById(R.id.txtVentoTarde);
		windAfternoonText.setTypeface(typeface);
		rainAfternoonText = (TextView) view.findViewById(R.id.txtProbabilidadeChuviaTarde);
		rainAfternoonText.setTypeface(typeface);
		windNightText = (TextView) view.findViewById(R.id.txtVentoNoite);
		windNightText.setTypeface(typeface);
		rainNightText = (TextView) view.findViewById(R.id.txtProbabilidadeChuviaNoite);
		rainNightText.setTypeface(typeface);
		
	    // Hidden until loadOrWarn finds a connection.
	    dataTable.setVisibility(View.GONE);
	    
        // Click handler for dismiss button.
        closeButton.setOnClickListener(new CloseClickListener(this));
	}
	
    /**
     * Reads the stored forecast and shows the rain, wind and sky of each part of the day.
     */
    public void showForecast() {
        // Must come first, because queryForecasts and the lookups below use the static connection
        // that this opens.
        database.openDatabase();

        // Reconstruct our data...
       ArrayList<HashMap> elements = database.queryForecasts(fetchIndex);
       // Nothing is stored after a failed fetch, so the views stay empty.
       if (elements.isEmpty()) {
           // Closing before the early return keeps every openDatabase paired with a close.
           database.close();
           return;
       }
        
       // ...and show it
       rainMorningText.setText(elements.get(0).get("pChoivaM") + " %");
       // Only the first row with this id is used. Each probability string gets a " %" suffix, so
       // "20" shows as "20 %".
       rainAfternoonText.setText(elements.get(0).get("pChoivaT") + " %");
       rainNightText.setText(elements.get(0).get("pChoivaN") + " %");
       
       // Each part of the day's wind icon code is looked up in the ventos table, and its
       // velocidade text is shown.
       HashMap wind = database.queryWind(elements.get(0).get("icoVentoM").toString());
       windMorningText.setText(wind.get("velocidade").toString());
       wind = database.queryWind(elements.get(0).get("icoVentoT").toString());
       windAfternoonText.setText(wind.get("velocidade").toString());
       wind = database.queryWind(elements.get(0).get("icoVentoN").toString());
       windNightText.setText(wind.get("velocidade").toString());

       // Sky icons are drawables named "ico" plus the stored code, so code "11" loads drawable
       // "ico11". getIdentifier returns 0 when no drawable has that name.
       String baseString = "ico";
       String imageName;
       Bitmap image;

       imageName = elements.get(0).get("icoCeoM").toString();
       image = BitmapFactory.decodeResource(getResources(),
               getResources().getIdentifier(baseString + imageName, "drawable", getActivity().getPackageName()));
       skyMorningImage.setImageBitmap(image);

       imageName = elements.get(0).get("icoCeoT").toString();
       image = BitmapFactory.decodeResource(getResources(),
               getResources().getIdentifier(baseString + imageName, "drawable", getActivity().getPackageName()));
       skyAfternoonImage.setImageBitmap(image);

       imageName = elements.get(0).get("icoCeoN").toString();
       image = BitmapFactory.decodeResource(getResources(),
               getResources().getIdentifier(baseString + imageName, "drawable", getActivity().getPackageName()));
       skyNightImage.setImageBitmap(image);

       // Closes the shared connection opened at the top.
       database.close();
    }
    
    @Override
    public void onCreate(Bundle inState) {
    	super.onCreate(inState);
    	// getArguments() must not be null here; both shown callers set a bundle.
    	if(getArguments().get("dataToFetch") != null)
    	   fetchIndex = getArguments().getInt("dataToFetch");
    	// The helper gets the application context, so it does not hold on to the activity.
    	database = new DatabaseHelper(getActivity().getApplicationContext());
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// Window features must be requested before the dialog's content is added, so this runs
		// before inflation.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);   
		getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        View view= inflater.inflate(R.layout.fragment_detail, container);
        // A transparent window background means only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        bindViews(view);
		// Runs after bindViews, because it fills or hides the views bound there.
		loadOrWarn();
		return view;
	}
}
