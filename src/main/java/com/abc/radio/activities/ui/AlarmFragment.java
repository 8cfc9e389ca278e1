/*
 * The fragment sets up a repeating wake-up alarm and keeps its settings in the "sh_days"
 * preferences: an on/off flag, a time text and seven weekday flags. The user picks a time with a
 * time picker, picks repeat days in a multi-choice dialog and picks a station from a list fetched
 * over HTTP. The picked hour, minute and station position are held in fields and read only when
 * the alarm is turned on. If they were not picked since the view was made, that handler uses 0:00
 * and position 0. The station picker works in two steps. RadioTask sends the request, then the
 * click handler builds the dialog, and the later Volley answer fills the dialog's list and shows
 * it.
 */
package com.abc.radio.activities.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.abc.radio.R;
import com.abc.radio.models.ItemRadio;
import com.abc.radio.services.MyBroadcastReceiver;
import com.abc.radio.utils.Constant;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmFragment extends Fragment {

    /**
     * The preferences file holds the keys "monday" to "sunday", "alarm" and "time"; ed_sh_days is
     * the one editor, committed after each change so the values survive a restart.
     */
    SharedPreferences sh_days;
    SharedPreferences.Editor ed_sh_days;
    Button ed_repeat, ed_time, btn_on, btn_off, ed_station;
    ArrayList<Boolean> booleans;
    /**
     * Labels for the repeat dialog; index 0 to 6 matches the weekday keys in the same order, from
     * Monday to Sunday.
     */
    String[] items;
    boolean[] checkedItems;
    /**
     * Count of checked weekdays, shown on the repeat button; the on handler also reads it to move
     * a past time on by a week instead of a day.
     */
    int days = 0;
    /**
     * Bars under the on and off buttons; the yellow one marks the state that is active.
     */
    View alarm_v, timer_v;
    /**
     * Set by the time picker; both stay 0 until a time is picked in this view.
     */
    int selected_hours;
    int selected_minute;
    /**
     * Stations parsed from the last answer of the grouped request, in list order, so a list
     * position is also an index here.
     */
    ArrayList<ItemRadio> radioArrayList;
    /**
     * The station list dialog, built anew on each click of the station button and shown by the
     * request's answer.
     */
    Dialog dialog;
    Dialog dialog_days;
    /**
     * Position last picked in the station list, sent to the receiver as the "itemPosition" extra
     * when the alarm is turned on.
     */
    int itemPosition;
    /**
     * Station names that back the list view, in the same order as radioArrayList.
     */
    ArrayList<String> arrayList;
    ListView listView;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    public SharedPreferences sharedPreferences;

    /**
     * Inflates the layout, restores the saved alarm state and weekday count, and wires the repeat,
     * on, off, station and time buttons.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_alarm, container, false);
        hideKeyboard(getActivity());
        ed_time = root.findViewById(R.id.alarm_ed_time);
        btn_on = root.findViewById(R.id.alarm_on);
        arrayList = new ArrayList<>();
        radioArrayList = new ArrayList<>();
        alarm_v = root.findViewById(R.id.alarm_view);
        timer_v = root.findViewById(R.id.timer_view);
        sh_days = getActivity().getSharedPreferences("sh_days", Context.MODE_PRIVATE);
        ed_sh_days = sh_days.edit();
        items = new String[]{"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "saturday", "Sunday"};
        sharedPreferences = getActivity().getSharedPreferences("sh_latlng", Context.MODE_PRIVATE);
        btn_off = root.findViewById(R.id.alarm_off);
        ed_repeat = root.findViewById(R.id.alarm_ed_repeat);
        ed_station = root.findViewById(R.id.alarm_ed_station);
        ed_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAlertDialog();
            }
        });
        // Rebuilds the count from the saved flags, e.g. Monday and Friday true gives 2, shown on
        // the repeat button below.
        days = 0;
        if (sh_days.getBoolean("monday", false)) {
            days = days + 1;
        }
        if (sh_days.getBoolean("tuesday", false)) {
            days = days + 1;
        }
        if (sh_days.getBoolean("wednesday", false)) {
            days = days + 1;
        }
        if (sh_days.getBoolean("thursday", false)) {
            days = days + 1;
        }
        if (sh_days.getBoolean("friday", false)) {
            days = days + 1;
        }
        if (sh_days.getBoolean("saturday", false)) {
            days = days + 1;
        }
        if (sh_days.getBoolean("sunday", false)) {
            days = days + 1;
        }

        // The colours follow the saved "alarm" flag, so reopening the screen shows the state saved
        // last.
        if (sh_days.getBoolean("alarm", false)) {
            btn_on.setTextColor(Color.parseColor("#FFEB3B"));
            btn_off.setTextColor(Color.parseColor("#FFFFFF"));
            alarm_v.setBackgroundColor(Color.parseColor("#FFEB3B"));
            timer_v.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            btn_off.setTextColor(Color.parseColor("#FFEB3B"));
            btn_on.setTextColor(Color.parseColor("#FFFFFF"));
            timer_v.setBackgroundColor(Color.parseColor("#FFEB3B"));
            alarm_v.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        ed_repeat.setText("" + days);
        btn_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the button text is saved as the time; the alarm itself is built from
                // selected_hours and selected_minute, not from this text.
                ed_sh_days.putBoolean("alarm", true);
                ed_sh_days.putString("time", ed_time.getText().toString());
                ed_sh_days.commit();
                btn_on.setTextColor(Color.parseColor("#FFEB3B"));
                btn_off.setTextColor(Color.parseColor("#FFFFFF"));
                alarm_v.setBackgroundColor(Color.parseColor("#FFEB3B"));
                timer_v.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // Set the alarm here.

                Calendar calendar = Calendar.getInstance();
                // Only hour and minute are set below, so seconds and milliseconds keep the current
                // clock's values: picking 7:30 at 06:12:45.500 gives 07:30:45.500.
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, selected_hours);
                calendar.set(Calendar.MINUTE, selected_minute);

                // itemPosition travels as an extra, so the receiver gets the station picked before
                // this tap.
                Intent intent = new Intent(getContext(), MyBroadcastReceiver.class);
                intent.putExtra("itemPosition", itemPosition);
                // The request code, the target receiver and the flags must stay the same as in the
                // off handler, so that both build a PendingIntent that matches this one. Extras such
                // as itemPosition play no part in that match; FLAG_UPDATE_CURRENT puts this one into
                // an alarm that is already set.
                PendingIntent sender = PendingIntent.getBroadcast(getActivity(), 234324243, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                // Each checked day sets the date to that weekday of this week. With several
                // checked, the last one in this order wins. If no day is checked, the date stays
                // today.
                if (sh_days.getBoolean("monday", false)) {
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                }
                if (sh_days.getBoolean("tuesday", false)) {
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                }
                if (sh_days.getBoolean("wednesday", false)) {
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                }
                if (sh_days.getBoolean("thursday", false)) {
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                }
                if (sh_days.getBoolean("friday", false)) {
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                }
                if (sh_days.getBoolean("saturday", false)) {
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);

                }
                if (sh_days.getBoolean("sunday", false)) {
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                }
                // A time already past would go off at once: it moves on a day, or a week when a
                // weekday was set.
                if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                    // Example: now Wednesday 10:00 and 08:00 picked. With no day checked, today
                    // 08:00 is past, so it becomes Thursday 08:00. With Monday checked, this
                    // week's Monday 08:00 is past, so it becomes next Monday 08:00.
                    calendar.add(Calendar.DAY_OF_YEAR, days > 0 ? 7 : 1);
                }
                // Repeat once a day
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                        AlarmManager.INTERVAL_DAY, sender);
                // Integer division drops the part below a second: 90500 ms shows as 90 seconds.
                Toast.makeText(getActivity(), "Alarm set in "+(calendar.getTimeInMillis() - System.currentTimeMillis()) / 1000 + " seconds",
                        Toast.LENGTH_LONG).show();

            }
        });
        btn_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the flag and the saved time text before it cancels, so the screen shows
                // off on its next start.
                ed_sh_days.putBoolean("alarm", false);
                ed_sh_days.putString("time", "");
                ed_sh_days.commit();
                btn_off.setTextColor(Color.parseColor("#FFEB3B"));
                btn_on.setTextColor(Color.parseColor("#FFFFFF"));
                timer_v.setBackgroundColor(Color.parseColor("#FFEB3B"));
                alarm_v.setBackgroundColor(Color.parseColor("#FFFFFF"));
                Intent intent = new Intent(getActivity(), MyBroadcastReceiver.class);
                // This must match the on handler in context target, receiver class, request code
                // 234324243 and flags, or it will not find the alarm already set.
                PendingIntent sender = PendingIntent.getBroadcast(getActivity(), 234324243, intent, PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                // Both the PendingIntent and any alarm that matches it are cancelled.
                sender.cancel();
                alarmManager.cancel(sender);

            }
        });
        ed_station.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The request is sent before dialog and listView are set. Volley delivers its
                // answer on the main thread after this handler returns, so both are assigned by
                // the time the answer uses them. The group is always non-null here, so RadioTask
                // takes its first branch.
                RadioTask("Belarus");
                // Build the dialog
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_list_station);
                listView = dialog.findViewById(R.id.list);
                // A pick stores the position for the on handler, shows the name on the station
                // button and closes the dialog.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        itemPosition = position;
                        String  itemValue = (String) listView.getItemAtPosition(position);
                        ed_station.setText(itemValue);
                        Toast.makeText(getActivity(),
                                "Position :"+itemPosition+"  ListItem : " +itemValue , Toast.LENGTH_LONG)
                                .show();
                        dialog.cancel();
                    }
                });
            }
        });
        // The time button takes no key input and shows no cursor; its value comes only from the
        // picker.
        ed_time.setOnKeyListener(null);
        ed_time.setCursorVisible(false);
        ed_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Get Current Time
                final Calendar c = Calendar.getInstance();
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {

                                // Numbers are not padded: 07:05 shows as "7:5".
                                ed_time.setText(hourOfDay + ":" + minute);
                                selected_hours = hourOfDay;
                                selected_minute = minute;

                            }
                        }, mHour, mMinute, true);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
            }
        });
        return root;
    }

    /**
     * Hides the soft keyboard for the given activity and keeps it hidden on entry. ctx must be an
     * Activity; a failed cast or any other exception is caught and printed, and the fragment goes
     * on.
     */
    public static void hideKeyboard(Context ctx) {
        try {
            ((Activity) ctx).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (((Activity) ctx).getCurrentFocus() != null && ((Activity) ctx).getCurrentFocus().getWindowToken() != null) ((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((Activity) ctx).getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the repeat-days dialog. Each tap writes its weekday flag at once and changes the
     * count, so there is nothing to undo when the dialog closes.
     */
    private void showAlertDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("Repeat Days");


        // Checked states are read from preferences each time the dialog opens, in the same order
        // as items.
        checkedItems = new boolean[]{sh_days.getBoolean("monday", false), sh_days.getBoolean("tuesday", false), sh_days.getBoolean("wednesday", false), sh_days.getBoolean("thursday", false), sh_days.getBoolean("friday", false), sh_days.getBoolean("saturday", false), sh_days.getBoolean("sunday", false)};
        builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int position, boolean checked) {
                Toast.makeText(getActivity(), "Position: " + position + " Value: " + items[position] + " State: " + (checked ? "checked" : "unchecked"), Toast.LENGTH_LONG).show();
                // Each tap moves the count by one. Example: with 2 days set, checking Sunday saves
                // sunday true, and the button shows 3.
                if (checked) {
                    if (position == 0) {
                        ed_sh_days.putBoolean("monday", true);
                        ed_sh_days.commit();
                        days = days + 1;
                        Log.d("monday", "true");
                    }
                    if (position == 1) {
                        ed_sh_days.putBoolean("tuesday", true);
                        ed_sh_days.commit();
                        days = days + 1;
                    }
                    if (position == 2) {
                        ed_sh_days.putBoolean("wednesday", true);
                        ed_sh_days.commit();
                        days = days + 1;
                    }
                    if (position == 3) {
                        ed_sh_days.putBoolean("thursday", true);
                        ed_sh_days.commit();
                        days = days + 1;
                    }
                    if (position == 4) {
                        ed_sh_days.putBoolean("friday", true);
                        ed_sh_days.commit();
                        days = days + 1;
                    }
                    if (position == 5) {
                        ed_sh_days.putBoolean("saturday", true);
                        ed_sh_days.commit();
                        days = days + 1;
                    }
                    if (position == 6) {
                        ed_sh_days.putBoolean("sunday", true);
                        ed_sh_days.commit();
                        days = days + 1;
                    }
                } else {
                    if (position == 0) {
                        ed_sh_days.putBoolean("monday", false);
                        ed_sh_days.commit();
                        days = days - 1;
                    }
                    if (position == 1) {
                        ed_sh_days.putBoolean("tuesday", false);
                        ed_sh_days.commit();
                        days = days - 1;
                    }
                    if (position == 2) {
                        ed_sh_days.putBoolean("wednesday", false);
                        ed_sh_days.commit();
                        days = days - 1;
                    }
                    if (position == 3) {
                        ed_sh_days.putBoolean("thursday", false);
                        ed_sh_days.commit();
                        days = days - 1;
                    }
                    if (position == 4) {
                        ed_sh_days.putBoolean("friday", false);
                        ed_sh_days.commit();
                        days = days - 1;
                    }
                    if (position == 5) {
                        ed_sh_days.putBoolean("saturday", false);
                        ed_sh_days.commit();
                        days = days - 1;
                    }
                    if (position == 6) {
                        ed_sh_days.putBoolean("sunday", false);
                        ed_sh_days.commit();
                        days = days - 1;
                    }
                }
                ed_repeat.setText("" + days);
            }
        });

        // The button only closes the dialog, because every tap has already been committed.
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Walks the list of running services and returns true at the first one whose class name equals
     * the given class's name, otherwise false.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * cancelAll(this) finds the station requests because RadioTask tags each of them with this
     * fragment.
     */
    @Override
    public void onDestroy() {
        // A station answer for a screen that is gone would build its list without an activity.
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Fetches the stations of a country and fills the station dialog's list. A non-null group
     * builds the URL from it and also fills radioArrayList and Constant.item_radio. A null group
     * asks for Belarus and fills only the names list.
     */
    private void RadioTask(String group) {
        // One RequestQueue serves every call; onDestroy cancels what is still on its way and stops
        // it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        if (group != null) {
            // Example: group "Belarus" requests Constant.directory_url +
            // "/json/stations/bycountry/Belarus".
            JsonArrayRequest requestObjectRadio = new JsonArrayRequest(Constant.directory_url + "/json/stations/bycountry/" + group, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    // Each answer replaces the lists, so opening the picker again lists each
                    // station once. An empty array skips the loop and shows no station dialog; the
                    // progress dialog is dismissed after it all the same.
                    radioArrayList.clear();
                    arrayList.clear();
                    for (int i = 0; i < response.length(); i++) {
                        try {

                            JSONObject object = response.getJSONObject(i);
                            ItemRadio radio = new ItemRadio();
                            // The id is the item's index in the answer as text, e.g. "0" for the
                            // first station.
                            radio.setId(String.valueOf(i));
                            radio.setRadio_id(object.getString("stationuuid"));
                            radio.setRadio_name(object.getString("name"));
                            radio.setRadio_image(object.getString("favicon"));
                            radio.setRadio_url(object.getString("url"));
                            radioArrayList.add(radio);
                            // The shared list is replaced by a full copy on each pass, so after
                            // the loop it matches radioArrayList.
                            Constant.item_radio.clear();
                            Constant.item_radio.addAll(radioArrayList);
                            arrayList.add(radio.getRadio_name());
                            // A new adapter over the same names list is set on each pass, so the
                            // dialog appears after the first station parses and later passes just
                            // refresh it.
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                                    getActivity(), R.layout.layout_listview, R.id.list_content, arrayList);
                            listView.setAdapter(arrayAdapter);
                            dialog.show();
                            progressDialog.dismiss();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    progressDialog.dismiss();
                    Log.d("Response:", String.valueOf(response));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // On error a log line is written and the progress dialog shown below goes.
                    Log.e("Volley", error.toString());
                    progressDialog.dismiss();

                }
            });
            // The tag lets onDestroy cancel this request with cancelAll(this).
            requestObjectRadio.setTag(this);
            requestQueue.add(requestObjectRadio);
            // The progress dialog is created after the request is queued; the answer can only run
            // later on the main thread, so progressDialog is assigned by then. It cannot be
            // cancelled by the user; only the answer or the error closes it.
            progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
            progressDialog.setMessage("Load Stations");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            progressDialog.show();
        } else {
            // Fixed country, same parsing, but the stations are kept only as names.
            JsonArrayRequest requestObjectRadio = new JsonArrayRequest(Constant.directory_url + "/json/stations/bycountry/Belarus", new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    // Only the names are cleared here; radioArrayList and Constant.item_radio keep
                    // what an earlier grouped answer left.
                    arrayList.clear();
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            JSONObject object = response.getJSONObject(i);
                            ItemRadio radio = new ItemRadio();
                            radio.setId(String.valueOf(i));
                            radio.setRadio_id(object.getString("stationuuid"));
                            radio.setRadio_name(object.getString("name"));
                            radio.setRadio_image(object.getString("favicon"));
                            radio.setRadio_url(object.getString("url"));
                            arrayList.add(radio.getRadio_name());
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                                    getActivity(), R.layout.layout_listview, R.id.list_content, arrayList);
                            listView.setAdapter(arrayAdapter);
                            dialog.show();
                            progressDialog.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    progressDialog.dismiss();
                    Log.d("Response:", String.valueOf(response));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // As in the other branch, an error only logs and closes the progress dialog;
                    // the station dialog is not shown.
                    Log.e("Volley", error.toString());
                    progressDialog.dismiss();

                }
            });
            // Tagged and shown in the same order as the first branch, for the same reasons.
            requestObjectRadio.setTag(this);
            requestQueue.add(requestObjectRadio);
            progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
            progressDialog.setMessage("Load Stations");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            progressDialog.show();
        }
    }
}
