/*
 * Lets a user pick a year and month stored under their node in the Firebase Realtime Database,
 * reads that month's entries, sums income and expense, and draws everything into a multi-page PDF
 * saved under external storage. At start, getAvailableYears listens on Users/userId for child
 * keys. A non-empty result starts ad loading and fills the year spinner, whose selection calls
 * getAvailableMonths to fill the month spinner and enable both buttons. Either button sets
 * selectedYear and selectedMonth, then calls getMonthData, whose single read fills dataOfMonth and
 * the totals before generatePDF draws and writes the file. Those fields are shared across the
 * callbacks, so generatePDF relies on getMonthData having just refilled them.
 */
package com.renvivia.apps.swallet.reports;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.renvivia.apps.swallet.R;
import com.renvivia.apps.swallet.ui.dialog.LoadingDialog;
import com.renvivia.apps.swallet.userdata.CurrentMonthData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Screen that builds a PDF report for one stored month, driven by asynchronous database callbacks
 * rather than by direct calls.
 */
public class MonthlyReport extends AppCompatActivity {

    private Spinner reportYearSpinner, reportMonthSpinner;
    private Button generateReportBtn, generateThisMonthReportBtn;
    private ImageView backBtn;
    private LoadingDialog loadingDialog;
    /**
     * Each list backs a spinner adapter, and each is cleared and refilled in place when fresh keys
     * arrive from the database.
     */
    private ArrayList<String> years, months;
    private ArrayList<CurrentMonthData> dataOfMonth;
    /**
     * userId is a path segment in every database reference here. selectedYear and selectedMonth
     * become the last two path segments read by getMonthData, and they also form the saved file
     * name.
     */
    private String userId, walletName, selectedMonth, selectedYear;
    /**
     * Kept with yearQuery so onDestroy can detach the one listener that stays attached.
     */
    private ValueEventListener valueEventListener;
    private Query yearQuery;

    //PDF generation
    private float totalIncome = 0, totalExpense = 0;
    /**
     * The page size is 1200 by 2010 in PdfDocument units. maxIndexForLoop is reused as the upper
     * bound for both the page 1 and page 2 row loops.
     */
    private int pageHeight = 2010, pageWidth = 1200, maxIndexForLoop;
    /**
     * The header image is decoded once and scaled to the full page width by 300 high, so the page
     * 1 text can start below it at y 360.
     */
    private Bitmap pdfHeaderBitmap, scaledHeaderBitmap;

    /**
     * Replaced by a new instance each time initializeGoogleAds runs; both buttons check isLoaded
     * before showing it.
     */
    private RewardedAd rewardedAd;
    private RewardedAdLoadCallback rewardedAdLoadCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monthly_report);

        reportYearSpinner = findViewById(R.id.monthlyReportYear);
        reportMonthSpinner = findViewById(R.id.monthlyReportMonth);
        generateReportBtn = findViewById(R.id.generateMonthlyReportBtn);
        generateThisMonthReportBtn = findViewById(R.id.generateThisMonthReportBtn);
        backBtn = findViewById(R.id.monthlyReportBack);
        years = new ArrayList<>();
        months = new ArrayList<>();
        dataOfMonth = new ArrayList<>();

        pdfHeaderBitmap = BitmapFactory.decodeResource(getResources() , R.drawable.report_header);
        // The false flag means no filtering is applied when the bitmap is stretched to 1200 by
        // 300.
        scaledHeaderBitmap = Bitmap.createScaledBitmap(pdfHeaderBitmap , pageWidth , 300 , false);

        SharedPreferences prefs = getSharedPreferences("prefs" , MODE_PRIVATE);
        // Both values come from the private "prefs" file; walletName is printed in the PDF header.
        walletName = prefs.getString("userFirstName" , null);
        userId = prefs.getString("userId" , null);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonthlyReport.this.finish();
            }
        });

        //Request external storage permissions required for creating PDF
        ActivityCompat.requestPermissions(this , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE , Manifest.permission.READ_EXTERNAL_STORAGE } , 0);

        //Initialize loadingDialog and load the available years
        loadingDialog = new LoadingDialog(MonthlyReport.this);
        // The loading dialog started inside is dismissed by whichever callback finishes the chain:
        // the empty-years branch, getAvailableMonths, or onCancelled.
        getAvailableYears();

        //Generate current month reports and save as PDF
        generateThisMonthReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad is shown only if it is already loaded, and the report is built either way
                // while the ad plays.
                if (rewardedAd.isLoaded()){
                    showRewardedAd();
                }
                loadingDialog.startLoadingDialog();
                // Calendar.MONTH is zero-based, so it indexes this array directly; month index 2
                // gives "March". The name is then used as a database key, so a month stored under
                // any other spelling reads as empty and shows "No data found."
                final String[] monthsArr = {"January","February","March","April","May","June","July","August","September","October","November","December"};
                Calendar currentDate = Calendar.getInstance();
                int currentMonth = currentDate.get(Calendar.MONTH);
                selectedMonth = monthsArr[currentMonth];
                selectedYear = String.valueOf(currentDate.get(Calendar.YEAR));

                getMonthData();
            }
        });

        //Generate reports and save as PDF
        generateReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rewardedAd.isLoaded()){
                    showRewardedAd();
                }
                loadingDialog.startLoadingDialog();
                // The this-month button may have replaced the choice, so it is read back here.
                selectedYear = reportYearSpinner.getSelectedItem().toString();
                selectedMonth = reportMonthSpinner.getSelectedItem().toString();
                getMonthData();
            }
        });

    }

    private void getAvailableYears(){
        loadingDialog.startLoadingDialog();
        // orderByKey makes the year keys arrive in key order, which is the order they appear in
        // the spinner.
        yearQuery = FirebaseDatabase.getInstance().getReference("Users").child(userId).orderByKey();
        // This listener stays attached, so adding or removing a year refreshes the spinner. The
        // returned listener is stored so onDestroy can remove it.
        valueEventListener = yearQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each change delivers the full set of children, so the list is rebuilt from
                // scratch instead of appended to.
                years.clear();
                for (DataSnapshot ds : dataSnapshot.getChildren()){
                    years.add(ds.getKey());
                }
                // With no years, getAvailableMonths never runs, so this branch disables and greys
                // both buttons and dismisses the dialog itself.
                if (years.isEmpty()){
                    Snackbar.make(findViewById(android.R.id.content), "No data found." , Snackbar.LENGTH_LONG).show();

                    generateReportBtn.setEnabled(false);
                    generateReportBtn.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    generateThisMonthReportBtn.setEnabled(false);
                    generateThisMonthReportBtn.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    loadingDialog.dismissDialog();
                }else {
                    // Ads start loading only once at least one year exists.
                    initializeGoogleAds();
                    setYearsToSpinner();
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                loadingDialog.dismissDialog();
                Snackbar.make(findViewById(android.R.id.content) , "Failed. Try again." , Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void setYearsToSpinner(){
        // A new adapter is built on each refresh. Months are loaded from the selection listener
        // below, not from here.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MonthlyReport.this ,
                R.layout.custom_spinner_item , years);
        adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        reportYearSpinner.setAdapter(adapter);
        reportYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                // Keeps selectedYear in step with the spinner before the months for that year are
                // fetched.
                selectedYear = adapterView.getSelectedItem().toString();
                getAvailableMonths(selectedYear);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void getAvailableMonths(String year){
        // The child keys under a year are taken as month names. They become the month spinner
        // items and the final path segment in getMonthData.
        DatabaseReference yearReference = FirebaseDatabase.getInstance().getReference("Users").child(userId).child(year);
        yearReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Read once per selection, so an earlier year's listener cannot refill the list.
                yearReference.removeEventListener(this);
                // Cleared first so months from a previously selected year do not remain in the
                // list.
                months.clear();
                for (DataSnapshot ds : dataSnapshot.getChildren()){
                    months.add(ds.getKey());
                }
                setMonthsToSpinner();
                // This closes the dialog opened in getAvailableYears, once a year's months have
                // been shown.
                loadingDialog.dismissDialog();
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    private void setMonthsToSpinner(){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MonthlyReport.this ,
                R.layout.custom_spinner_item , months);
        adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        reportMonthSpinner.setAdapter(adapter);
        // The buttons are re-enabled here because the empty-years branch may have disabled them on
        // an earlier update.
        generateReportBtn.setEnabled(true);
        generateReportBtn.setTextColor(getResources().getColor(R.color.colorSecondary));
        generateThisMonthReportBtn.setEnabled(true);
        generateThisMonthReportBtn.setTextColor(getResources().getColor(R.color.colorSecondary));
        reportMonthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                // Tracks the month choice; the generate button still rereads both spinners when
                // tapped.
                selectedMonth = adapterView.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Reads every entry under Users/userId/selectedYear/selectedMonth, sorted by its "date" child.
     * The listener is removed after the first read, so each tap writes the PDF once.
     */
    private void getMonthData(){
        DatabaseReference monthReference = FirebaseDatabase.getInstance().getReference("Users").child(userId).child(selectedYear).child(selectedMonth);
        Query dateQuery = monthReference.orderByChild("date");
        // Attaching a listener and removing it in its first callback turns this into a single
        // read.
        dateQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                dateQuery.removeEventListener(this);
                // Totals and the list are reset, as an earlier tap may have filled them.
                dataOfMonth.clear();
                totalIncome = 0;
                totalExpense = 0;
                for (DataSnapshot ds : dataSnapshot.getChildren()){
                    // Each child is mapped onto CurrentMonthData. The type is matched ignoring
                    // case, so "income" and "INCOME" both count. Entries of any other type are
                    // listed in the table but not added to either total.
                    CurrentMonthData data = ds.getValue(CurrentMonthData.class);
                    dataOfMonth.add(data);

                    //Calculate Total Income
                    if (data.getType() != null && data.getType().equalsIgnoreCase("Income")){
                        // The amount is trimmed before parsing, so " 12.50 " adds 12.5. The totals
                        // are floats, so they are summed with float precision.
                        totalIncome = totalIncome + Float.parseFloat(data.getAmount().trim());
                    }
                    //Calculate Total Expense
                    else if (data.getType() != null && data.getType().equalsIgnoreCase("Expense")) {
                        totalExpense = totalExpense + Float.parseFloat(data.getAmount().trim());
                    }
                }
                // A PDF is only built when at least one entry exists; otherwise the dialog is
                // closed here, because generatePDF would normally close it.
                if (!dataOfMonth.isEmpty()){
                    generatePDF();
                }else {
                    loadingDialog.dismissDialog();
                    Snackbar.make(findViewById(android.R.id.content) , "No data found." , Snackbar.LENGTH_LONG).show();
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                loadingDialog.dismissDialog();
                Snackbar.make(findViewById(android.R.id.content) , "Cannot generate report. Try again" , Snackbar.LENGTH_INDEFINITE).show();
            }
        });

    }

    private void generatePDF(){
        Calendar currentDate = Calendar.getInstance();
        int day = currentDate.get(Calendar.DAY_OF_MONTH);
        int month = currentDate.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so 2 becomes 3 for the "Generated on" line, which is
        // printed day/month/year without zero padding.
        month = month + 1;
        int year = currentDate.get(Calendar.YEAR);

        PdfDocument pdfDoc = new PdfDocument();
        Paint paint = new Paint();
        Paint borderLine = new Paint();
        // The first data row's baseline sits at 800, below the table header box at 700 to 750.
        // Rows are 50 apart, so 20 rows end at baseline 1750, inside the 2010 page height.
        int rowNo = 800;

        // Every PageInfo built in this method carries page number 1.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
        // Each startPage must be matched by finishPage before the next startPage or before
        // writeTo.
        PdfDocument.Page myPage = pdfDoc.startPage(pageInfo);
        Canvas canvas = myPage.getCanvas();

        canvas.drawBitmap(scaledHeaderBitmap , 0 , 0 , paint);

        //Add data to PDF
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(25);
        paint.setColor(Color.BLACK);
        canvas.drawText("Wallet name : " + walletName + "'s Wallet" , 20 , 360 , paint);
        canvas.drawText("Report Month : " + selectedMonth + " " + selectedYear, 20 , 400 , paint);

        // x 850 puts the generation date on the right, level with the wallet name at y 360.
        canvas.drawText("Generated on : " + day+"/"+month+"/"+year, 850 , 360 , paint);
        
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(40);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT , Typeface.BOLD));
        paint.setColor(Color.BLACK);
        // Centred on x 600, half the page width; the line under it runs from 450 to 750 at y 560.
        canvas.drawText("Monthly Report" , pageWidth / 2.0F , 550 , paint);
        canvas.drawLine(450 , 560 , 750 , 560 , paint);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(25);
        paint.setColor(Color.BLACK);

        // Two decimals, so 1250.5 prints as "1250.50" and 0.0 as "0.00".
        canvas.drawText("Total Income : " + String.format(Locale.US, "%.2f", totalIncome) , 300 , 650 , paint);
        canvas.drawText("Total Expense : " + String.format(Locale.US, "%.2f", totalExpense) , 600 , 650 , paint);

        //Draw Table header
        borderLine.setStyle(Paint.Style.STROKE);
        borderLine.setColor(getResources().getColor(android.R.color.darker_gray));
        borderLine.setStrokeWidth(2);
        // The grey outline spans the full page width and frames the column labels drawn at y 730.
        canvas.drawRect(0 , 700 , pageWidth , 750 , borderLine);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(20);
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        // Column label x positions: 20, 100, 250, 380, 500, 1000. Each row's values below are
        // drawn at these same positions.
        canvas.drawText("No." , 20 , 730 , paint);
        canvas.drawText("Date" , 100 , 730 , paint);
        canvas.drawText("Time" , 250 , 730 , paint);
        canvas.drawText("Type" , 380 , 730 , paint);
        canvas.drawText("Description" , 500 , 730 , paint);
        canvas.drawText("Amount" , 1000 , 730 , paint);

        // The short vertical dividers sit 20 units left of each column from Date onward, between
        // 710 and 740.
        canvas.drawLine(80 , 710 , 80 , 740 , paint);
        canvas.drawLine(230 , 710 , 230 , 740 , paint);
        canvas.drawLine(360 , 710 , 360 , 740 , paint);
        canvas.drawLine(480 , 710 , 480 , 740 , paint);
        canvas.drawLine(980 , 710 , 980 , 740 , paint);

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(20);
        // Switches back from the bold title typeface so that row text is drawn normal weight.
        paint.setTypeface(Typeface.create(Typeface.DEFAULT , Typeface.NORMAL));
        paint.setColor(Color.BLACK);

        //Generate PDF
        //Page 1 holds the first 20 rows, page 2 rows 21 to 50 and each later page 30 more.

        maxIndexForLoop = Math.min(dataOfMonth.size() , 20);
        for (int i = 0 ; i < maxIndexForLoop ; i++){
            String no = String.valueOf(i+1);
            canvas.drawText(no,  20 , rowNo , paint);
            canvas.drawText(dataOfMonth.get(i).getDate(),  100 , rowNo , paint);
            // The time text is upper-cased before drawing, so "am" prints as "AM".
            canvas.drawText(dataOfMonth.get(i).getTime().toUpperCase(),  250 , rowNo , paint);
            canvas.drawText(dataOfMonth.get(i).getType(), 380 , rowNo , paint);
            canvas.drawText(dataOfMonth.get(i).getDescription(), 500 , rowNo , paint);
            canvas.drawText(dataOfMonth.get(i).getAmount(), 1000 , rowNo , paint);
            rowNo = rowNo + 50;
        }
        pdfDoc.finishPage(myPage);

        // Later pages have no header, so rows start at y 100. Page 2 holds indices 20 to 49, and
        // 30 rows end at baseline 1550.
        if (dataOfMonth.size() > 20){
            PdfDocument.PageInfo pageInfo2 = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
            PdfDocument.Page myPage2 = pdfDoc.startPage(pageInfo2);
            Canvas canvas2 = myPage2.getCanvas();
            int rowNo2 = 100;
            // With 35 entries the loop covers indices 20 to 34, numbered 21 to 35.
            maxIndexForLoop = Math.min(dataOfMonth.size() , 50);
            for (int i = 20 ; i < maxIndexForLoop ; i++){
                String no = String.valueOf(i+1);
                canvas2.drawText(no,  20 , rowNo2 , paint);
                canvas2.drawText(dataOfMonth.get(i).getDate(),  100 , rowNo2 , paint);
                canvas2.drawText(dataOfMonth.get(i).getTime().toUpperCase(),  250 , rowNo2 , paint);
                canvas2.drawText(dataOfMonth.get(i).getType(), 380 , rowNo2 , paint);
                canvas2.drawText(dataOfMonth.get(i).getDescription(), 500 , rowNo2 , paint);
                canvas2.drawText(dataOfMonth.get(i).getAmount(), 1000 , rowNo2 , paint);
                rowNo2 = rowNo2 + 50;
            }
            pdfDoc.finishPage(myPage2);

            if (dataOfMonth.size() > 50){
                PdfDocument.PageInfo pageInfo3 = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
                PdfDocument.Page myPage3 = pdfDoc.startPage(pageInfo3);
                Canvas canvas3 = myPage3.getCanvas();
                int rowNo3 = 100;
                // This page takes rows 51 to 80, and a new page starts after every 30 rows.
                for (int i = 50 ; i < dataOfMonth.size() ; i++){
                    // A page is finished and a new one started at indices 80, 110 and so on. For
                    // example, 100 entries give four pages holding 20, 30, 30 and 20 rows.
                    if (i > 50 && (i - 50) % 30 == 0){
                        pdfDoc.finishPage(myPage3);
                        // The page 3 PageInfo is reused for each continuation page.
                        myPage3 = pdfDoc.startPage(pageInfo3);
                        canvas3 = myPage3.getCanvas();
                        rowNo3 = 100;
                    }
                    String no = String.valueOf(i+1);
                    canvas3.drawText(no,  20 , rowNo3 , paint);
                    canvas3.drawText(dataOfMonth.get(i).getDate(),  100 , rowNo3 , paint);
                    canvas3.drawText(dataOfMonth.get(i).getTime().toUpperCase(),  250 , rowNo3 , paint);
                    canvas3.drawText(dataOfMonth.get(i).getType(), 380 , rowNo3 , paint);
                    canvas3.drawText(dataOfMonth.get(i).getDescription(), 500 , rowNo3 , paint);
                    canvas3.drawText(dataOfMonth.get(i).getAmount(), 1000 , rowNo3 , paint);
                    rowNo3 = rowNo3 + 50;
                }
                // Finishes whichever continuation page is still open, including a partly filled
                // last one.
                pdfDoc.finishPage(myPage3);
            }
        }

        //Save PDF
        String pdfSaveRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/S Wallet/Monthly Reports";
        File sWalletFolder = new File(pdfSaveRoot);
        if (!sWalletFolder.exists()){
            sWalletFolder.mkdirs();
        }
        //Generate file object
        File sWalletReport = new File(sWalletFolder, selectedYear+" "+selectedMonth+" Report.pdf");

        //Save file
        try {
            // The stream is closed by try-with-resources before the success message is shown.
            try (FileOutputStream outputStream = new FileOutputStream(sWalletReport)) {
                pdfDoc.writeTo(outputStream);
            }
            // The dialog is only dismissed after the file has been fully written.
            loadingDialog.dismissDialog();
            Snackbar.make(findViewById(android.R.id.content) , "Report saved successfully." , Snackbar.LENGTH_INDEFINITE)
                    .setAction("Open", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The file written above, whatever the spinners show now. The authority
                            // must equal the one the app declares for its FileProvider, or
                            // getUriForFile throws.
                            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                            Uri fileUri = FileProvider.getUriForFile(getApplicationContext() , "com.renvivia.apps.swallet.provider" , sWalletReport);
                            pdfIntent.setDataAndType(fileUri , "application/pdf");
                            pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(pdfIntent , "Open File");
                            startActivity(chooser);
                        }
                    }).show();
        }catch (IOException e){
            // A write failure leaves no usable report, so the user is told to try again.
            e.printStackTrace();
            loadingDialog.dismissDialog();
            Snackbar.make(findViewById(android.R.id.content) , "Cannot generate report. Try again" , Snackbar.LENGTH_INDEFINITE).show();
        }catch (ActivityNotFoundException e){
            e.printStackTrace();
            Snackbar.make(findViewById(android.R.id.content) , "Application not found to open pdf files." , Snackbar.LENGTH_INDEFINITE).show();
        }

        // The list is cleared after writing. The totals are kept until getMonthData resets them on
        // the next tap.
        dataOfMonth.clear();
        // Frees the document's resources; it must come after writeTo, since a closed document
        // cannot be written.
        pdfDoc.close();
    }

    private void initializeGoogleAds(){
        // A new ad object is created on each call, replacing the field the buttons check.
        rewardedAd = new RewardedAd(this,
                "ca-app-pub-0000000000000000/0000000000");
        rewardedAdLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                // Ad failed to load.
                rewardedAd.loadAd(new AdRequest.Builder().build(), rewardedAdLoadCallback);
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), rewardedAdLoadCallback);
    }

    private void showRewardedAd(){
        // Only closing the ad has an effect; opening, reward and show failures are ignored.
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
            }

            @Override
            public void onRewardedAdClosed() {
                //Load the next ad.
                initializeGoogleAds();
            }

            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            }

            @Override
            public void onRewardedAdFailedToShow(AdError adError) {
                // Ad failed to display.
            }
        };
        // Shown over this activity; the report work already started by the button continues
        // underneath.
        rewardedAd.show(MonthlyReport.this, adCallback);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the screen loads a fresh ad so the buttons find a new instance.
        initializeGoogleAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the years listener is kept in a field; the others detach after their first read.
        if (valueEventListener != null)
        yearQuery.removeEventListener(valueEventListener);
    }
}
