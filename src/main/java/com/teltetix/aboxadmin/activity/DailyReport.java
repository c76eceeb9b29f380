/*
 * Shows one day's attendance list per employee, fetched from the server with the filter flags and
 * date passed in by the launching screen, and lets the user pick another date, search names,
 * export the list to a PDF, or open one employee's monthly log. onCreate reads the extras and
 * shows the given date, then getDailyreport posts a JSON request through the network caller with
 * identifier 1001. Replies come back through the ResponseCarrier callbacks Success and Error;
 * Success hands the body to ExtractDailyReportData, which parses it into reportModels and rebuilds
 * the adapter. reportModels and the date text are shared by the list, the search filter, the PDF
 * export and each new request, while monthnew and yearnew feed the monthly-log screen.
 */
package com.teltetix.aboxadmin.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.aboxadmin.NetworkStuff.APIClient;
import com.teltetix.aboxadmin.NetworkStuff.APIInterface;
import com.teltetix.aboxadmin.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.aboxadmin.NetworkStuff.ResponseCarrier;
import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.Utils.ConstantVariables;
import com.teltetix.aboxadmin.Utils.SessionManager;
import com.teltetix.aboxadmin.adapter.DailyRepAdapter;
import com.teltetix.aboxadmin.model.dailyreportmodel;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as its own click listener for the date text and PDF button, as the network callback target,
 * and as the row-tap handler for the adapter.
 */
public class DailyReport extends AppCompatActivity implements View.OnClickListener, ResponseCarrier, DailyRepAdapter.ItemClick {

    /**
     * txt_datepicker holds the date as day-month-year text with no zero padding; its text is what
     * each request and the PDF title use.
     */
    TextView txt_datepicker, txt_record;
    Button txt_rpdf;
    TableLayout tableLayout;
    DatePickerDialog datePickerDialog;
    int year;
    int month;
    /**
     * monthno holds the zero-based month of today or of the last date picked.
     */
    int monthno;
    /**
     * Filter flags copied from the launching intent and sent unchanged with every request.
     */
    String present, notlogin, absent, late, all, jobtype, bdate;
    /**
     * orglocation and payroll_location come from the session; daynew, monthnew and yearnew are the
     * parts of the shown date as strings, and monthnew is 1-based.
     */
    String orglocation, payroll_location, daynew, monthnew, yearnew;
    RecyclerView rcv_dailyreport;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    ProgressDialog progressBar;
    LinearLayoutManager layoutManager;
    /**
     * Identifier passed with the request and matched in Success to route the reply.
     */
    private final int GetdailyreportConstant = 1001;
    /**
     * Replaced as a whole on each successful reply; the adapter and the PDF table both read it.
     */
    ArrayList<dailyreportmodel> reportModels = new ArrayList<>();
    String id_2 = "";
    String filter_Id = "";
    String detail_Id = "";
    /**
     * gps and tracker default to "0" when the intent lacks them and are handed to each new
     * adapter.
     */
    String gps = "";
    String tracker = "";
    String userstatus = "";
    String liveTrack = "";
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Null until the first list arrives, then rebuilt on every successful reply.
     */
    DailyRepAdapter adapter;
    private static final int REQUEST_PERMISSIONS = 100;
    /**
     * Indexed with the 1-based monthnew minus one to get the month's name.
     */
    String[] monthName = {"January", "February",
            "March", "April", "May", "June", "July",
            "August", "September", "October", "November",
            "December"};
    String monthname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before the date text is set, and initVariable must run before the first
        // request, because the request needs networkCaller, RetroFetcher and the session
        // locations.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_report);
        setTitle("Daily Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
        initVariable();
        // Every value below comes from the extras of the launching intent; keys the intent lacks
        // give null, apart from gps and tracker.
        Bundle bundle = getIntent().getExtras();
        if (!bundle.isEmpty()) {
            present = bundle.getString("present");
            notlogin = bundle.getString("notlogin");
            absent = bundle.getString("absent");
            late = bundle.getString("late");
            all = bundle.getString("all");
            jobtype = bundle.getString("jobtype");
            bdate = bundle.getString("date");
            filter_Id = bundle.getString("filter_type");
            detail_Id = bundle.getString("filter_detail_type");
            userstatus = bundle.getString("user_status");
            liveTrack = bundle.getString("liveTracking");
            gps = bundle.getString("gps", "0");
            tracker = bundle.getString("tracker", "0");

        }
        // Builds today's date in the same day-month-year form, adding one to the zero-based
        // Calendar month, so day 5 in month index 2 becomes "5-3-" followed by the year.
        final Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        int date = cal.get(Calendar.DAY_OF_MONTH);
        monthno = month;
        String d = String.valueOf(date);
        String m = String.valueOf((month + 1));
        String y = String.valueOf(year);
        txt_datepicker.setText(d + "-" + m + "-" + y);

        // The date from the intent replaces today's date, so the screen opens on the day the
        // caller chose.
        txt_datepicker.setText(bdate);
        // Split on "-" into day, month and year; a value with fewer than three parts would throw
        // ArrayIndexOutOfBoundsException.
        String [] bd = bdate.split("-");
        daynew = bd[0];
        monthnew= bd[1];
        yearnew= bd[2];
        Log.d("day",daynew);
        Log.d("month",monthnew);
        Log.d("year",yearnew);


        // Pull-to-refresh reloads the date currently shown, so it also covers a date picked after
        // opening.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDailyreport(txt_datepicker.getText().toString());
            }
        });
        // The first load happens only with a network connection; otherwise a dialog is shown and
        // the list stays empty until a refresh or a new date.
        if (ConstantVariables.haveNetworkConnection(this)) {
            getDailyreport(txt_datepicker.getText().toString());
        } else {
            ConstantVariables.openDialog(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the search action, tints its icon white, and wires the
        // query to the adapter's filter.
        getMenuInflater().inflate(R.menu.menu_daily_report, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        Drawable icon = searchItem.getIcon();
        if (icon != null) {
            icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        searchItem.setIcon(icon);
        // The search item must have a SearchView as its action view; without one this throws
        // AssertionError.
        if (searchView == null)
            throw new AssertionError();
        searchView.setQueryHint("Search Employee Name...");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Both submit and every keystroke filter the current adapter. Returning false
                // keeps the SearchView's default handling. Before the first list arrives there is
                // no adapter yet, so nothing is filtered.
                if (adapter != null)
                    adapter.filter(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                if (adapter != null)
                    adapter.filter(s);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }


    private void init() {
        txt_datepicker = findViewById(R.id.txt_datepicker);
        txt_rpdf = findViewById(R.id.txt_rpdf);
        txt_record = findViewById(R.id.txt_record);
        // Both the PDF button and the date text route their taps to onClick.
        txt_rpdf.setOnClickListener(this);
        txt_datepicker.setOnClickListener(this);
        rcv_dailyreport = findViewById(R.id.rcv_dailyreport);
        swipeRefreshLayout = findViewById(R.id.swip_dailyreport);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        // Retrofit service interface built from APIClient.StringClient and passed with each
        // request.
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        HashMap<String, String> user = sessionManager.getUserDetails();
        orglocation = user.get("adminOrglocation ");
        payroll_location = user.get("payroll_location ");
    }

    /**
     * Opens a picker that starts on today, not on the shown date. Picking day 9 in month index 11
     * sets the text to "9-12-" and the year, sets monthnew to "12" and yearnew to the year, and
     * reloads the list for that day.
     */
    public void datepicker() {
        final Calendar cal = Calendar.getInstance();
        int ye = cal.get(Calendar.YEAR);
        int mth = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        monthno = mth;
        datePickerDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                txt_datepicker.setText(day + "-" + (month + 1) + "-" + year);
                monthno = month;
                monthnew = String.valueOf(month + 1);
                yearnew = String.valueOf(year);
                getDailyreport(txt_datepicker.getText().toString());
            }
        }, ye, mth, day);
        datePickerDialog.show();
    }

    /**
     * Builds a centred black text cell with the input_bg1 background and 15px padding on each
     * side.
     */
    private View getText(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.input_bg1);
        tv.setTextColor(Color.BLACK);
        tv.setPadding(15, 15, 15, 15);
        return tv;

    }

    /**
     * Builds a horizontal cell with weight 10 that shows a bold red "L" followed by the given
     * text, both on the input_bg1 background.
     */
    private LinearLayout getLText(String text) {
        LinearLayout ly = new LinearLayout(this);
        ly.setOrientation(LinearLayout.HORIZONTAL);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT,
                10f);
        ly.setLayoutParams(lp);
        ly.setBackgroundResource(R.drawable.input_bg1);
        TextView tv = new TextView(this);
        tv.setText("L");
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setTextColor(ContextCompat.getColor(this, R.color.red_400));
        tv.setPadding(10, 15, 5, 15);
        TextView tv1 = new TextView(this);
        tv1.setText(text);
        tv1.setGravity(Gravity.CENTER);
        tv1.setTextColor(Color.BLACK);
        tv1.setPadding(5, 15, 10, 15);
        ly.addView(tv);
        ly.addView(tv1);
        return ly;

    }

    //Get Daily ReportData
    private void getDailyreport(String reportdate) {
        // A new cancelable spinner is shown for each request and dismissed in
        // ExtractDailyReportData or Error.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        // Request body; a null field from a missing extra is added by Gson as JSON null rather
        // than skipped.
        JsonObject dailyjob = new JsonObject();
        dailyjob.addProperty("date", reportdate);
        dailyjob.addProperty("present", present);
        dailyjob.addProperty("notlogin", notlogin);
        dailyjob.addProperty("absent", absent);
        dailyjob.addProperty("late", late);
        dailyjob.addProperty("all", all);
        dailyjob.addProperty("jobtype", jobtype);
        dailyjob.addProperty("orglocation", orglocation);
        dailyjob.addProperty("filter_type", filter_Id);
        dailyjob.addProperty("filter_detail_type", detail_Id);
        dailyjob.addProperty("payroll_location", payroll_location);
        dailyjob.addProperty("user_status", userstatus);
        dailyjob.addProperty("liveTracking", liveTrack);
        // The identifier 1001 lets Success tell this reply apart from other requests.
        networkCaller.get_dailyAttendanceEmp(RetroFetcher, GetdailyreportConstant, dailyjob);
    }

    //Extract DailyReport Data
    public void ExtractDailyReportData(retrofit2.Response<ResponseBody> response) {
        try {
            // The body is read as a string once and parsed as a JSON object; a parse or read
            // failure falls into the catch below.
            JSONObject jsonObject = new JSONObject(response.body().string());
            String status = jsonObject.optString("status");
            // The status is compared without regard to case. Any other status shows the server's
            // message, closes the dialog and spinner, and keeps the previous list on screen.
            if (status.equalsIgnoreCase("success")) {
                // "data" is taken as text and parsed again as an object, and its "attendance"
                // array is mapped by Gson into a list of dailyreportmodel.
                JSONObject jobj = new JSONObject(jsonObject.optString("data"));
                reportModels = new Gson().fromJson(jobj.optString("attendance"),
                        new TypeToken<ArrayList<dailyreportmodel>>() {
                        }.getType());
                progressBar.dismiss();
                setNonEmptydailyreport();

            } else {
                progressBar.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //Set Non Empty Daily Report
    private void setNonEmptydailyreport() {
        // An empty list hides the RecyclerView and shows the no-record text instead.
        if (reportModels.size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            rcv_dailyreport.setVisibility(View.GONE);
        } else {
            txt_record.setVisibility(View.GONE);
            rcv_dailyreport.setVisibility(View.VISIBLE);
        }
        // A new layout manager and adapter are made for each reply, in "daily" mode with gps and
        // tracker, so the search box then filters this new list.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcv_dailyreport.setLayoutManager(layoutManager);
        adapter = new DailyRepAdapter(this, reportModels, this, "daily",gps,tracker);
        rcv_dailyreport.setAdapter(adapter);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void Success(retrofit2.Response<ResponseBody> response, int Identifier) {
        switch (Identifier) {
            case GetdailyreportConstant:
                ExtractDailyReportData(response);
                break;
            default:
                break;
        }

    }

    @Override
    public void Error(Throwable t, int Identifier) {
        progressBar.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(this, t.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        // Each view id maps to one action: the date text opens the picker, bt_go reloads the shown
        // date, and the PDF button starts the permission check.
        int id = view.getId();
        if (id == R.id.txt_datepicker) {
                datepicker();
        }

        else if (id == R.id.bt_go) {
                getDailyreport(txt_datepicker.getText().toString());
        }
        else if (id == R.id.txt_rpdf) {
                checkPermissionpdf();
        }


    }

    //Check Permission
    private void checkPermissionpdf() {
        // Storage permission counts as missing only when both write and read are denied. In that
        // case a toast is shown and, unless a rationale is due for both, write, read and camera
        // are requested. With storage granted, camera is checked the same way. The PDF is built
        // only on a tap where these checks pass; a request on its own does not build it.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(DailyReport.this, "Grant Permissions", Toast.LENGTH_SHORT).show();
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(DailyReport.this, "Grant Permissions", Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        REQUEST_PERMISSIONS);
            }
        } else {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(DailyReport.this, "Grant Permissions", Toast.LENGTH_SHORT).show();
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA)) {
                    Toast.makeText(DailyReport.this, "Grant Permissions", Toast.LENGTH_SHORT).show();

                } else {
                    ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.CAMERA},
                            REQUEST_PERMISSIONS);
                }
            } else {
                getReportPdf();
            }

        }
    }

    // Generate PDF view data
    private void getReportPdf() {
        // The file name carries a yyyyMMdd_HHmmss stamp, so each export gets its own file under
        // the iadmin folder of external storage.
        String mFileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis());
        String FILE = Environment.getExternalStorageDirectory().toString() + "/iadmin/dailyreport" + mFileName + ".pdf";
        // Document Object
        Document document = new Document(PageSize.A4);
        String root = Environment.getExternalStorageDirectory().getPath();
        File myDir = new File(root + "/iadmin");
        // Creates the iadmin folder before the FileOutputStream opens the file inside it; if the
        // folder already exists, mkdirs just returns false.
        myDir.mkdirs();
        try {
            // The writer must be bound to the document before open so that the content added later
            // goes to the file.
            PdfWriter.getInstance(document, new FileOutputStream(FILE));
            // Open to write
            document.open();
            // Document Settings
            addMetaData(document);
            // A MalformedURLException from building the page is caught here, so the viewer is
            // still launched.
            try {
                addDailyReportPage(document);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            File file = new File(FILE);
            // The FileProvider authority is the package name plus ".provider", and the read grant
            // lets the chosen viewer app open the file.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            i.setData(uri);
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(i);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException de) {
            de.printStackTrace();
        }
        // Closing the document flushes and finishes the PDF; this also runs after the file and
        // document exceptions above are caught.
        document.close();
    }

    // Set PDF document Properties
    public void addMetaData(Document document) {
        // Sets fixed metadata strings on the PDF, the same for every export.
        document.addTitle("RESUME");
        document.addSubject("Person Info");
        document.addKeywords("Personal,\tEducation, Skills");
        document.addAuthor("TAG");
        document.addCreator("TAG");
    }

    private void addDailyReportPage(Document document) throws DocumentException, MalformedURLException {
        Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
        Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 22,
                Font.BOLD | Font.UNDERLINE, BaseColor.GRAY);
        Font smallFont = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD);
        Font mediumFont = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);
        Font mediumFontBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
        Font mediumFont1 = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
        // Title block: a grey underlined heading, then a bold "Date :" label followed by the shown
        // date in normal type, centred.
        Paragraph paragraph = new Paragraph();
        paragraph.setFont(redFont);
        paragraph.add("Daily Report\n\n");
        paragraph.setFont(mediumFontBold);
        paragraph.setAlignment(Element.ALIGN_CENTER);
        paragraph.add(" Date : ");
        paragraph.setFont(mediumFont1);
        paragraph.add(txt_datepicker.getText().toString() + "\n\n");
        document.add(paragraph);
        // Seven columns with relative widths 5:40:10:10:10:10:15, which sum to 100, over a locked
        // 550-point total. Name therefore gets 220 points and Sr gets 27.5.
        PdfPTable reportTable = new PdfPTable(new float[]{1, 1, 1, 1, 1, 1, 1});
        reportTable.setWidths(new int[]{5, 40, 10, 10, 10, 10, 15});
        reportTable.setTotalWidth(550);
        reportTable.setLockedWidth(true);
        reportTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
        PdfPCell cell;
        cell = new PdfPCell(new Phrase("Sr", mediumFontBold));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPaddingBottom(5.0f);
        reportTable.addCell(cell);
        cell = new PdfPCell(new Phrase("Name", mediumFontBold));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPaddingBottom(5.0f);
        reportTable.addCell(cell);
        cell = new PdfPCell(new Phrase("In", mediumFontBold));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPaddingBottom(5.0f);
        reportTable.addCell(cell);
        cell = new PdfPCell(new Phrase("Lunch Start", mediumFontBold));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPaddingBottom(5.0f);
        reportTable.addCell(cell);
        cell = new PdfPCell(new Phrase("Lunch End", mediumFontBold));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPaddingBottom(5.0f);
        reportTable.addCell(cell);
        cell = new PdfPCell(new Phrase("Out", mediumFontBold));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPaddingBottom(5.0f);
        reportTable.addCell(cell);
        cell = new PdfPCell(new Phrase("Total Hours", mediumFontBold));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPaddingBottom(5.0f);
        reportTable.addCell(cell);
        // The first row is marked as a header so it repeats on each page, and its cells are then
        // shaded light grey.
        reportTable.setHeaderRows(1);
        PdfPCell[] cells = reportTable.getRow(0).getCells();
        for (int j = 0; j < cells.length; j++) {
            cells[j].setBackgroundColor(BaseColor.LIGHT_GRAY);
        }
        // One row per entry in reportModels, in list order. Sr is the position plus one, and the
        // name cell is left-aligned with 10 points of left padding while the other cells are
        // centred.
        for (int i = 0; i < reportModels.size(); i++) {
            cell = new PdfPCell(new Phrase(String.valueOf(i + 1), mediumFont1));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setPaddingBottom(5.0f);

            reportTable.addCell(cell);
            cell = new PdfPCell(new Phrase(reportModels.get(i).getEmpname(), mediumFont1));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPaddingLeft(10);
            cell.setPaddingBottom(5.0f);
            reportTable.addCell(cell);
            cell = new PdfPCell(new Phrase(reportModels.get(i).getIn_time(), mediumFont1));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setPaddingBottom(5.0f);
            reportTable.addCell(cell);
            // The "Lunch Start" column shows getLunchout_time and "Lunch End" shows
            // getLunchin_time.
            cell = new PdfPCell(new Phrase(reportModels.get(i).getLunchout_time(), mediumFont1));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setPaddingBottom(5.0f);
            reportTable.addCell(cell);
            cell = new PdfPCell(new Phrase(reportModels.get(i).getLunchin_time(), mediumFont1));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setPaddingBottom(5.0f);
            reportTable.addCell(cell);
            cell = new PdfPCell(new Phrase(reportModels.get(i).getOut_time(), mediumFont1));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setPaddingBottom(5.0f);
            reportTable.addCell(cell);
            cell = new PdfPCell(new Phrase(reportModels.get(i).getTotal_hours(), mediumFont1));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setPaddingBottom(5.0f);
            reportTable.addCell(cell);
        }


        // The table is added to the document only after all rows are built.
        document.add(reportTable);

    }

    @Override
    public void ItemClick(dailyreportmodel loginEmpModel, String action) {
             // monthnew is the 1-based month of the date shown (from the launching intent, then from
             // each date picked in the dialog), so "3" gives index 2, "March".
             monthname = monthName[Integer.parseInt(monthnew)-1];
            Bundle bundle = new Bundle();
            bundle.putString("empname", loginEmpModel.getEmpname());
            bundle.putString("empid", loginEmpModel.getEmpid());
            bundle.putString("month",monthnew);
            bundle.putString("monthname",monthname);
            bundle.putString("year", yearnew);
            bundle.putString("present","");
            bundle.putString("absent","");
            bundle.putString("late",  "");
            bundle.putString("date",  bdate);
            Log.d("monthno",monthnew);
            Log.d("month name",monthname);
            Intent intent = new Intent(DailyReport.this, ViewMonthlyLogActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
