/*
 * Shows a scrolling strip of dates from two months back to six months ahead, puts a dot on each
 * day that has plan work, and lists below the strip the plans due on the chosen day. The stored
 * plans come from MyApp's readMyPlan. Three places walk that list with the same day rules: the
 * event predicate, the date listener and setupTodayData. Each skips DailyTask plans and plans
 * without a topic. A plan counts on a day when that day is its start day, any day of its
 * start-to-end span, or a revision day reached by adding the day offsets in its dash-separated
 * revision_type; when today is the day being checked, past revisions not marked Completed count as
 * well. Server calls go out through postCall with a call number, and onJsonObjectResponseReceived
 * handles each reply by that number: it changes the adapter row at pendingPosition or the stored
 * plan with deletingId, writes the stored list back and redraws.
 */
package com.garlavio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.garlavio.adapter.CalendarTopicsAdapter;
import com.garlavio.application.MyApp;
import com.garlavio.model.MyPlan;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.model.CalendarEvent;
import devs.mulham.horizontalcalendar.utils.CalendarEventsPredicate;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ResponseCallback so that replies to postCall, sent with call numbers 1 to 4, come
 * back to this activity; onCreate registers it with setResponseListener.
 */
public class CalendarActivity extends CustomActivity implements
		CustomActivity.ResponseCallback {

	/**
	 * The date strip. The event predicate given to its builder is called with a day's date and
	 * returns that day's dots, and refresh or goToday redraws the strip.
	 */
	private HorizontalCalendar horizontalCalendar;
	/**
	 * Colour of the day number on the selected date; the other two are the selected colour (also
	 * used for every event dot) and the light grey of unselected text.
	 */
	private int textColorMiddle;
	private int textColorSelected;
	private int textColorNormal;
	private RecyclerView rv_list;
	/**
	 * The plans listed for the chosen day. The adapter is built over this list, so it is replaced
	 * by a new empty list before each rebuild and filled in place.
	 */
	private List<MyPlan.Data> showingData = new ArrayList<MyPlan.Data>();
	private TextView txt_title;
	private CalendarTopicsAdapter adapter;
	/**
	 * Plan ids already added to showingData, so a plan that matches on several of its days (start,
	 * span and revision days) is listed only once.
	 */
	private Map<Integer, String> showMap;
	/**
	 * Keys of plan id plus day that already got a dot.
	 */
	private Map<String, String> showMapEvent = new HashMap<String, String>();
	/**
	 * Adapter row that a pending delete (call 1) or update (call 2) refers to; -1 until the first
	 * such call is sent.
	 */
	private int pendingPosition = -1;
	/**
	 * The plan id that a pending delete by id (call 4) refers to.
	 */
	private int deletingId;
	/**
	 * Set once in onCreate and used as "today" when deciding which past revisions still count.
	 */
	private Calendar myDate;

	/**
	 * Reads colours and the start time before setupViews, because the calendar builder and the
	 * first list fill both use those fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		// These colour fields must be set before setupViews: the builder copies them, and the
		// event predicate gives every dot textColorSelected.
		textColorMiddle = getResources().getColor(R.color.app_yellow);
		textColorSelected = getResources().getColor(R.color.white);
		textColorNormal = Color.LTGRAY;
		// Must be set before setupViews, which ends in setupTodayData and builds the strip; both
		// compare revision days against myDate.
		myDate = Calendar.getInstance();
		// Without this registration the replies to calls 1 to 4 would not reach
		// onJsonObjectResponseReceived.
		setResponseListener(this);
		setupViews();
		// The "firstCalendar" status flag is set before the message pops up, so the message
		// appears only on the first visit.
		if (!MyApp.getStatus("firstCalendar")) {
			MyApp.setStatus("firstCalendar", true);
			MyApp.popMessage("GarlaVio",
					"This is where the magic has happened.\n"
							+ "I have planned your revision, based upon your topic and subtopic. "
							+ "So that you need not worry about it.",
					CalendarActivity.this);
		}
	}

	/**
	 * Finds the list view, builds the date strip with its event predicate, attaches the date
	 * listener, wires the clicks and fills the list for today. These steps run in that order
	 * because setupTodayData calls goToday on the strip and sets the list's adapter.
	 */
	private void setupViews() {
		rv_list = (RecyclerView) findViewById(R.id.rv_list);
		txt_title = (TextView) findViewById(R.id.txt_title);
		rv_list.setLayoutManager(new LinearLayoutManager(this));

		/*
		 * end of the range: 6 months from now
		 */
		Calendar endDate = Calendar.getInstance();
		endDate.add(Calendar.MONTH, +6);

		/*
		 * start of the range: 2 months ago
		 */
		Calendar startDate = Calendar.getInstance();
		startDate.add(Calendar.MONTH, -2);

		/*
		 * selected on launch: today
		 */
		final Calendar defaultSelectedDate = Calendar.getInstance();

		// Five dates are visible at a time. Each cell shows the month abbreviation on top, the
		// two-digit day in the middle and the short weekday name below, for example "Mar", "05",
		// "Tue". Dots come from the predicate below.
		horizontalCalendar = new HorizontalCalendar.Builder(this, R.id.calendarView)
				.range(startDate, endDate)
				.datesNumberOnScreen(5)
				.configure()
				/*set text format*/
				.formatTopText("MMM")
				.formatMiddleText("dd")
				.formatBottomText("EEE")
				.showTopText(true)
				.selectorColor(textColorSelected)
				.showBottomText(true)
				.textColor(textColorNormal, textColorSelected)
				.colorTextMiddle(textColorNormal, textColorMiddle)
				.end()
				.defaultSelectedDate(defaultSelectedDate)
				.addEvents(new CalendarEventsPredicate() {
					// Returns one dot for each plan that has work on the given day. For each
					// stored plan it takes either the single-moment branch (start equals end) or
					// the span branch, then the "no" case or the revision case, and compares
					// candidate days with date by year, month and day of month only, so the time
					// of day never matters.
					@Override
					public List<CalendarEvent> events(Calendar date) {
						List<CalendarEvent> mockList = new ArrayList<CalendarEvent>();
						// Emptied on each call, so a day drawn again gets its dots again.
						showMapEvent = new HashMap<String, String>();
						showingData = new ArrayList<MyPlan.Data>();
						showMap = new HashMap<Integer, String>();
						// Plans are read again on every call, so dots follow the latest
						// writeMyPlan after a reload, update or delete.
						List<MyPlan.Data> showingData = MyApp.getApplication().readMyPlan();
						for (int i = 0; i < showingData.size(); i++) {
							// DailyTask plans and plans with a null topic never get a dot; the
							// date listener and setupTodayData use the same skip.
							if (showingData.get(i).getStrategy_type().equals("DailyTask") || showingData.get(i).getTopic() == null) {
								continue;
							}
							String end_date_time = showingData.get(i).getEnd_date_time();
							String start_date_time = showingData.get(i).getStart_date_time();
							// Equal start and end strings mark a plan set on one moment; otherwise
							// the plan covers every day from start to end.
							if (start_date_time.equals(end_date_time)) {
								try {
									// The stored text is parsed with this pattern. If it does not
									// parse, the catch below is reached and the plan gets no dot
									// on this day.
									final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);

									final Date startDate = sdf.parse(start_date_time);
									// The running instant from which revision offsets are added
									// one after another.
									long mills = startDate.getTime();
									Date currentTime = new Date();
									long systemMills = currentTime.getTime();
									Calendar cal = Calendar.getInstance();
									cal.setTimeInMillis(startDate.getTime());

									// Candidate day for the comparisons. Only its year, month and
									// day of month are read.
									Calendar NewCal = Calendar.getInstance();
									NewCal.setTimeInMillis(startDate.getTime());
									// A revision_type of "no" means no revisions, so only the
									// start day can match.
									if (showingData.get(i).getRevision_type().equals("no")) {
										if (NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR) && NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH) && NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
											// The key is the plan id followed by the date as
											// ddMMyyyy, so plan 12 on 5 March 2024 gives
											// "1205032024". A key already in showMapEvent
											// suppresses another dot for that plan and day in
											// this call.
											if (!showMapEvent.containsKey(showingData.get(i).getId() + MyApp.getDate(date, "ddMMyyyy"))) {
												if (!showMapEvent.containsKey(showingData.get(i).getId() + MyApp.getDate(date, "ddMMyyyy"))) {
													showMapEvent.put(showingData.get(i).getId() + MyApp.getDate(date, "ddMMyyyy"), "");
													mockList.add(new CalendarEvent(textColorSelected, "event"));
												}
											}
										}
									} else {
										String revision_type = showingData.get(i).getRevision_type();
										// Any other revision_type is a list of whole-day offsets
										// joined by dashes. Each offset is added to the previous
										// revision day: with "1-3-7" and start day D, the
										// revisions fall on D+1, D+4 and D+11.
										String[] revisionPlan = revision_type.split("-");

										// In a revision plan, the start day also gets a dot,
										// before the revision days.
										NewCal.setTimeInMillis(startDate.getTime());
										if (NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR)
												&& NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH) && NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
											if (!showMapEvent.containsKey(showingData.get(i).getId() + MyApp.getDate(date, "ddMMyyyy"))) {
												if (!showMapEvent.containsKey(showingData.get(i).getId() + MyApp.getDate(date, "ddMMyyyy"))) {
													showMapEvent.put(showingData.get(i).getId() + MyApp.getDate(date, "ddMMyyyy"), "");
													mockList.add(new CalendarEvent(textColorSelected, "event"));
												}
											}
										}

										for (int j = 0; j < revisionPlan.length; j++) {
											// 1000*60*60*24 is 86,400,000 ms, one day, which fits
											// in an int. Multiplying by the long offset keeps the
											// sum in long. mills keeps growing, so the offsets add
											// up.
											mills = mills + (Long.parseLong(revisionPlan[j]) * (1000 * 60 * 60 * 24));
											NewCal.setTimeInMillis(mills);
											if (NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR) && NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH) && NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
												if (!showMapEvent.containsKey(showingData.get(i).getId() + "" + MyApp.getDate(date, "ddMMyyyy"))) {
													showMapEvent.put(showingData.get(i).getId() + "" + MyApp.getDate(date, "ddMMyyyy"), "");
													mockList.add(new CalendarEvent(textColorSelected, "event"));
												}
											} else if (NewCal.getTimeInMillis() <= myDate.getTimeInMillis() && date.get(Calendar.YEAR) == myDate.get(Calendar.YEAR) && date.get(Calendar.MONTH) == myDate.get(Calendar.MONTH) && date.get(Calendar.DAY_OF_MONTH) == myDate.get(Calendar.DAY_OF_MONTH)) {
												try {
													// The j-th entry of the revision status list belongs
													// to the j-th offset of revision_type.
													if (!showingData.get(i).getRevision_status().getValue().get(j).getStatus().equals("Completed")) {
														if (!showMapEvent.containsKey(showingData.get(i).getId() + "" + MyApp.getDate(date, "ddMMyyyy"))) {
															showMapEvent.put(showingData.get(i).getId() + "" + MyApp.getDate(date, "ddMMyyyy"), "");
															mockList.add(new CalendarEvent(textColorSelected, "event"));
														}
													}
												} catch (Exception e) {
													// No status stored for this revision, so it is not
													// Completed yet and the day is marked.
													if (!showMapEvent.containsKey(showingData.get(i).getId() + "" + MyApp.getDate(date, "ddMMyyyy"))) {
														showMapEvent.put(showingData.get(i).getId() + "" + MyApp.getDate(date, "ddMMyyyy"), "");
														mockList.add(new CalendarEvent(textColorSelected, "event"));
													}
												}
											}
										}
									}
								} catch (ParseException e) {
									// A start or end string that does not parse leaves this plan
									// without a dot for this day; the loop goes on with the next
									// plan.
									e.printStackTrace();
								}
							} else {
								try {
									final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);

									final Date startDate = sdf.parse(start_date_time);
									final Date endDate = sdf.parse(end_date_time);
									long mills = startDate.getTime();
									Date currentTime = new Date();
									long systemMills = currentTime.getTime();
									Calendar cal = Calendar.getInstance();
									cal.setTimeInMillis(startDate.getTime());
									Calendar endcal = Calendar.getInstance();
									endcal.setTimeInMillis(endDate.getTime());
									Calendar NewCal = Calendar.getInstance();
									NewCal.setTimeInMillis(mills - systemMills);
									// With no revisions, every day from the start day to the end
									// day inclusive gets a dot.
									if (showingData.get(i).getRevision_type().equals("no")) {
										long diffInMs = endDate.getTime() - startDate.getTime();
										// TimeUnit truncates to whole days. A start at 09:00 on
										// day D and an end at 18:00 on day D+2 are 57 hours apart,
										// which gives 2, so the loop below runs j=0..2 and covers
										// D, D+1 and D+2.
										int diff = (int) TimeUnit.DAYS.convert(diffInMs, TimeUnit.MILLISECONDS);
										for (int j = 0; j < diff + 1; j++) {
											// 24L makes the day product a long, so large j values
											// cannot overflow int arithmetic.
											long revMills = startDate.getTime() + (24L * 60 * 60 * 1000 * j);
											NewCal.setTimeInMillis(revMills);
											if (NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR) && NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH) && NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
												if (!showMapEvent.containsKey(showingData.get(i).getId() + "" + MyApp.getDate(date, "ddMMyyyy"))) {
													showMapEvent.put(showingData.get(i).getId() + "" + MyApp.getDate(date, "ddMMyyyy"), "");
													mockList.add(new CalendarEvent(textColorSelected, "event"));
												}
											}
										}
									} else {
										// A span plan with revisions gets dots on its span days,
										// then on revision days counted from its end.
										String revision_type = showingData.get(i).getRevision_type();
										String[] revisionPlan = revision_type.split("-");
										long diffInMs = endDate.getTime() - startDate.getTime();
										int diff = (int) TimeUnit.DAYS.convert(diffInMs, TimeUnit.MILLISECONDS);
										for (int j = 0; j < diff + 1; j++) {
											long revMills = startDate.getTime() + (24L * 60 * 60 * 1000 * j);
											NewCal.setTimeInMillis(revMills);
											// After the first day, span days get a dot only while
											// the beforeStart status is not Completed. If that
											// status cannot be read, the catch treats it as not
											// completed and the day still gets a dot.
											if (j > 0) {
												try {
													if (!showingData.get(i).getRevision_status().getBeforeStart().equals("Completed")) {
														if (NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR) && NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH) && NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
															if (!showMapEvent.containsKey(showingData.get(i).getId() + "" + MyApp.getDate(date, "ddMMyyyy"))) {
																showMapEvent.put(showingData.get(i).getId() + "" + MyApp.getDate(date, "ddMMyyyy"), "");
																mockList.add(new CalendarEvent(textColorSelected, "event"));
															}
														}
													}
												} catch (Exception e) {
													if (NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR) && NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH) && NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
														if (!showMapEvent.containsKey(showingData.get(i).getId() + "" + MyApp.getDate(date, "ddMMyyyy"))) {
															showMapEvent.put(showingData.get(i).getId() + "" + MyApp.getDate(date, "ddMMyyyy"), "");
															mockList.add(new CalendarEvent(textColorSelected, "event"));
														}
													}
												}
											} else {
												if (NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR) && NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH)
														&& NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
													if (!showMapEvent.containsKey(showingData.get(i).getId() + "" + MyApp.getDate(date, "ddMMyyyy"))) {
														showMapEvent.put(showingData.get(i).getId() + "" + MyApp.getDate(date, "ddMMyyyy"), "");
														mockList.add(new CalendarEvent(textColorSelected, "event"));
													}
												}
											}
										}

										// Revision offsets here start from the end instant, not
										// the start: with "2-5" and end day E the revisions fall
										// on E+2 and E+7.
										long revmills = endcal.getTimeInMillis();
										for (int j = 0; j < revisionPlan.length; j++) {
											revmills = revmills + (Long.parseLong(revisionPlan[j]) * (1000 * 60 * 60 * 24));
											NewCal.setTimeInMillis(revmills);
											if (NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR) && NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH)
													&& NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
												if (!showMapEvent.containsKey(showingData.get(i).getId() + "" + MyApp.getDate(date, "ddMMyyyy"))) {
													showMapEvent.put(showingData.get(i).getId() + "" + MyApp.getDate(date, "ddMMyyyy"), "");
													mockList.add(new CalendarEvent(textColorSelected, "event"));
												}
											} else if (NewCal.getTimeInMillis() <= myDate.getTimeInMillis() && date.get(Calendar.YEAR) == myDate.get(Calendar.YEAR)
													&& date.get(Calendar.MONTH) == myDate.get(Calendar.MONTH) && date.get(Calendar.DAY_OF_MONTH) == myDate.get(Calendar.DAY_OF_MONTH)) {
												try {
													if (!showingData.get(i).getRevision_status().getValue().get(j).getStatus().equals("Completed")) {
														if (!showMapEvent.containsKey(showingData.get(i).getId() + "" + MyApp.getDate(date, "ddMMyyyy"))) {
															showMapEvent.put(showingData.get(i).getId() + "" + MyApp.getDate(date, "ddMMyyyy"), "");
															mockList.add(new CalendarEvent(textColorSelected, "event"));
														}
													}
												} catch (Exception e) {
													if (!showMapEvent.containsKey(showingData.get(i).getId() + "" + MyApp.getDate(date, "ddMMyyyy"))) {
														showMapEvent.put(showingData.get(i).getId() + "" + MyApp.getDate(date, "ddMMyyyy"), "");
														mockList.add(new CalendarEvent(textColorSelected, "event"));
													}
												}
											}
										}
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						}
						// An empty list means no dot for this day.
						return mockList;
					}
				}).build();

		Log.i("Default Date", DateFormat.format("yyyy-MM-dd hh:mm:ss", defaultSelectedDate).toString());

		// When a day is tapped, the strip is redrawn and the list below is rebuilt for that day.
		horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
			@Override
			public void onDateSelected(Calendar date, int position) {
				// Redraws the strip so its dots are worked out again after the maps below are
				// reset.
				horizontalCalendar.refresh();
				// The event predicate adds one dot per plan and day key, and empties this map on
				// each call as well.
				showMapEvent = new HashMap<String, String>();
				showingData = new ArrayList<MyPlan.Data>();
				showMap = new HashMap<Integer, String>();
				Log.i("onDateSelected", DateFormat.format("yyyy-MM-dd hh:mm:ss", date).toString() + " - Position = " + position);

				// Stored plans are read fresh. showingData1 is the source and showingData collects
				// the matches.
				List<MyPlan.Data> showingData1 = MyApp.getApplication().readMyPlan();
				// Shown empty first, so a date where no plan parses lists no rows.
				adapter = new CalendarTopicsAdapter(CalendarActivity.this, showingData, date);
				rv_list.setAdapter(adapter);

				for (int i = 0; i < showingData1.size(); i++) {
					if (showingData1.get(i).getStrategy_type().equals("DailyTask") || showingData1.get(i).getTopic() == null) {
						continue;
					}

					String end_date_time = showingData1.get(i).getEnd_date_time();
					String start_date_time = showingData1.get(i).getStart_date_time();

					if (start_date_time.equals(end_date_time)) {
						try {
							final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);

							final Date startDate = sdf.parse(start_date_time);
							long mills = startDate.getTime();
							Date currentTime = new Date();
							long systemMills = currentTime.getTime();
							Calendar cal = Calendar.getInstance();
							cal.setTimeInMillis(startDate.getTime());
							final Calendar NewCal = Calendar.getInstance();
							NewCal.setTimeInMillis(startDate.getTime());

							if (showingData1.get(i).getRevision_type().equals("no")) {

								if (NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR) && NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH) && NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
									// Keyed by plan id alone, unlike showMapEvent, because this
									// list is for one date only.
									if (!showMap.containsKey(showingData1.get(i).getId())) {
										showMap.put(showingData1.get(i).getId(), "");
										showingData.add(showingData1.get(i));
									}
								}

							} else {
								String revision_type = showingData1.get(i).getRevision_type();
								String[] revisionPlan = revision_type.split("-");

								NewCal.setTimeInMillis(startDate.getTime());

								if (NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR) && NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH) && NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)
										) {
									if (!showMap.containsKey(showingData1.get(i).getId())) {
										showMap.put(showingData1.get(i).getId(), "");
										showingData.add(showingData1.get(i));
									}
								}

								for (int j = 0; j < revisionPlan.length; j++) {
									mills = mills + (Long.parseLong(revisionPlan[j]) * (1000 * 60 * 60 * 24));
									NewCal.setTimeInMillis(mills);

									if (NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR) && NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH) && NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
										if (!showMap.containsKey(showingData1.get(i).getId())) {
											showMap.put(showingData1.get(i).getId(), "");
											showingData.add(showingData1.get(i));
										}
									} else if (NewCal.getTimeInMillis() <= myDate.getTimeInMillis() && date.get(Calendar.YEAR) == myDate.get(Calendar.YEAR) && date.get(Calendar.MONTH) == myDate.get(Calendar.MONTH) && date.get(Calendar.DAY_OF_MONTH) == myDate.get(Calendar.DAY_OF_MONTH)) {
										try {
											if (!showingData1.get(i).getRevision_status().getValue().get(j).getStatus().equals("Completed")) {
												if (!showMap.containsKey(showingData1.get(i).getId())) {
													showMap.put(showingData1.get(i).getId(), "");
													showingData.add(showingData1.get(i));
												}
											}
										} catch (Exception e) {
											// No status stored for this revision, so it is not Completed yet.
											if (!showMap.containsKey(showingData1.get(i).getId())) {
												showMap.put(showingData1.get(i).getId(), "");
												showingData.add(showingData1.get(i));
											}
										}
									}
								}
							}

							// The adapter is rebuilt for every plan that parses, so the last build
							// holds the full list.
							adapter = new CalendarTopicsAdapter(CalendarActivity.this, showingData, date);
							rv_list.setAdapter(adapter);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else {
						try {
							final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);

							final Date startDate = sdf.parse(start_date_time);
							final Date endDate = sdf.parse(end_date_time);
							long mills = startDate.getTime();
							Date currentTime = new Date();
							long systemMills = currentTime.getTime();

							Calendar cal = Calendar.getInstance();
							cal.setTimeInMillis(startDate.getTime());

							Calendar endcal = Calendar.getInstance();
							endcal.setTimeInMillis(endDate.getTime());

							Calendar NewCal = Calendar.getInstance();
							// NewCal is set to each span day inside the loops below before any
							// comparison reads it.
							NewCal.setTimeInMillis(mills - systemMills);

							if (showingData1.get(i).getRevision_type().equals("no")) {

								long diffInMs = endDate.getTime() - startDate.getTime();
								// Whole days between start and end, truncated. The loop runs diff
								// + 1 times, so the start day is always included.
								int diff = (int) TimeUnit.DAYS.convert(diffInMs, TimeUnit.MILLISECONDS);

								for (int j = 0; j < diff + 1; j++) {
									long revMills = startDate.getTime() + (24L * 60 * 60 * 1000 * j);
									NewCal.setTimeInMillis(revMills);

									if (NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR) && NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH)
											&& NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
										if (!showMap.containsKey(showingData1.get(i).getId())) {
											showMap.put(showingData1.get(i).getId(), "");
											showingData.add(showingData1.get(i));
										}
									}
								}
							} else {
								String revision_type = showingData1.get(i).getRevision_type();
								String[] revisionPlan = revision_type.split("-");
								long diffInMs = endDate.getTime() - startDate.getTime();
								int diff = (int) TimeUnit.DAYS.convert(diffInMs, TimeUnit.MILLISECONDS);
								for (int j = 0; j < diff + 1; j++) {
									long revMills = startDate.getTime() + (24L * 60 * 60 * 1000 * j);
									NewCal.setTimeInMillis(revMills);
									if (j > 0) {
										try {
											// The beforeStart test and the day match are joined
											// into one condition here. A missing status throws,
											// and the catch then applies the day match alone.
											if (!showingData1.get(i).getRevision_status().getBeforeStart().equals("Completed") && NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR)
													&& NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH) && NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
												if (!showMap.containsKey(showingData1.get(i).getId())) {
													showMap.put(showingData1.get(i).getId(), "");
													showingData.add(showingData1.get(i));
												}
											}
										} catch (Exception e) {
											if (NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR) && NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH) && NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
												if (!showMap.containsKey(showingData1.get(i).getId())) {
													showMap.put(showingData1.get(i).getId(), "");
													showingData.add(showingData1.get(i));
												}
											}
										}

									} else {
										// The first span day always lists the plan.
										if (NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR) && NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH) && NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
											if (!showMap.containsKey(showingData1.get(i).getId())) {
												showMap.put(showingData1.get(i).getId(), "");
												showingData.add(showingData1.get(i));
											}
										}
									}
								}

								// Revision days are counted from the end instant, one offset after
								// another, as in the predicate.
								long revmills = endcal.getTimeInMillis();
								for (int j = 0; j < revisionPlan.length; j++) {
									revmills = revmills + (Long.parseLong(revisionPlan[j]) * (1000 * 60 * 60 * 24));
									NewCal.setTimeInMillis(revmills);
									if (NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR) && NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH) && NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
										if (!showMap.containsKey(showingData1.get(i).getId())) {
											showMap.put(showingData1.get(i).getId(), "");
											showingData.add(showingData1.get(i));
										}
									} else if (NewCal.getTimeInMillis() <= myDate.getTimeInMillis() && date.get(Calendar.YEAR) == myDate.get(Calendar.YEAR) && date.get(Calendar.MONTH) == myDate.get(Calendar.MONTH) && date.get(Calendar.DAY_OF_MONTH) == myDate.get(Calendar.DAY_OF_MONTH)) {
										try {
											if (!showingData1.get(i).getRevision_status().getValue().get(j).getStatus().equals("Completed")) {
												if (!showMap.containsKey(showingData1.get(i).getId())) {
													showMap.put(showingData1.get(i).getId(), "");
													showingData.add(showingData1.get(i));
												}
											}
										} catch (Exception e) {
											// No status stored for this revision, so it is not Completed yet.
											if (!showMap.containsKey(showingData1.get(i).getId())) {
												showMap.put(showingData1.get(i).getId(), "");
												showingData.add(showingData1.get(i));
											}
										}
									}
								}
							}

							// Rebuilt after each span plan that parses, over the same showingData
							// list.
							adapter = new CalendarTopicsAdapter(CalendarActivity.this, showingData, date);
							rv_list.setAdapter(adapter);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

		// onClick below handles each of these four ids.
		setTouchNClick(R.id.btn_refresh);
		setTouchNClick(R.id.btn_add);
		setTouchNClick(R.id.btn_back);
		setTouchNClick(R.id.txt_title);
		// Runs last so the listener and strip exist. The list then opens on today's plans.
		setupTodayData();
	}

	/**
	 * Back closes the screen. Refresh asks the server for the user's plans as call 3. Add opens
	 * AddPlanActivity. The title jumps the strip back to today.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.btn_refresh) {
			// The reload sends only the user id, and its reply replaces the stored plans under
			// call 3.
			RequestParams param = new RequestParams();
			param.put("user_id", MyApp.getApplication().readUser().getId());
			postCall(this, "https://revision-planner.example/public/api/get-plan", param,
					"Please wait...", 3);
		} else if (v.getId() == R.id.btn_add) {
			startActivity(new Intent(this, AddPlanActivity.class));
		} else if (v.getId() == R.id.txt_title) {
			// Cleared before goToday so the dots drawn for today are worked out from scratch.
			showMapEvent = new HashMap<String, String>();
			horizontalCalendar.goToday(true);
		}
	}

	@Override
	public void onJsonObjectResponseReceived(JSONObject json, int callNo) {
		// Call numbers: 1 deletes a list row, 2 updates a row, 3 reloads all plans, 4 deletes by
		// id. pendingPosition must still point at the same row when a 1 or 2 response arrives.
		if (callNo == 1) {
			// A reply with a false or missing "status" shows its "message" in the else branch and
			// leaves the list and the stored plans unchanged.
			if (json.optBoolean("status")) {
				List<MyPlan.Data> showingData = MyApp.getApplication().readMyPlan();
				// The id is read before the row is removed, because removing it shifts later rows
				// and pendingPosition would then point at another plan.
				int idBefore = adapter.data.get(pendingPosition).getId();
				adapter.data.remove(pendingPosition);
				adapter.notifyDataSetChanged();
				// Drops the deleted plan from the stored list too, so the dots and other days stop
				// showing it after the write below.
				for (int i = 0; i < showingData.size(); i++) {
					if (showingData.get(i).getId() == idBefore) {
						showingData.remove(i);
					}
				}
				MyApp.getApplication().writeMyPlan(showingData);
				horizontalCalendar.refresh();
				// Resets the list to today's plans, not to the day that was selected.
				setupTodayData();
			} else {
				MyApp.popMessage("Error", json.optString("message"), this);
			}
		} else if (callNo == 3) {
			try {
				// The whole reply is mapped onto MyPlan. An empty data list leaves the stored
				// plans as they were. Any exception, such as a reply Gson cannot map, is dropped
				// and nothing is redrawn.
				MyPlan myplan = new Gson().fromJson(json.toString(), MyPlan.class);
				if (myplan.getData().size() > 0) {
					MyApp.getApplication()
							.writeMyPlan(myplan.getData());

				}
				horizontalCalendar.refresh();
				setupTodayData();
			} catch (Exception e) {
			}
		} else if (callNo == 2) {
			if (json.optBoolean("status")) {
				List<MyPlan.Data> showingData = MyApp.getApplication().readMyPlan();
				// Captured before the row is replaced, because the new data may carry a different
				// id.
				int idBefore = adapter.data.get(pendingPosition).getId();
				try {
					// The reply's "data" object becomes the new row. The old row's topic object is
					// copied onto it; if the reply carried no topic, the topic-null check would
					// otherwise hide the plan.
					MyPlan.Data data = new Gson().fromJson(
							json.optJSONObject("data").toString(),
							MyPlan.Data.class);
					data.setTopic(adapter.data.get(pendingPosition).getTopic());
					adapter.data.set(pendingPosition,
							data);
					adapter.notifyDataSetChanged();
					// The stored plan with the old id gets the same new data, so the stored list
					// and the adapter agree.
					for (int i = 0; i < showingData.size(); i++) {
						if (showingData.get(i).getId() == idBefore) {
							showingData.set(i, data);
						}
					}
					MyApp.getApplication()
							.writeMyPlan(showingData);
				} catch (Exception e) {
				}
			} else {
				MyApp.popMessage("Error", json.optString("message"), this);
			}
			// After call 2, whether it succeeded or not, the full plan list is reloaded as call 3,
			// which redraws the strip and resets the list to today.
			RequestParams param = new RequestParams();
			param.put("user_id", MyApp.getApplication().readUser().getId());
			postCall(this, "https://revision-planner.example/public/api/get-plan", param,
					"Please wait...", 3);
		} else if (callNo == 4) {
			// The plan to remove is found by deletingId, because a call 4 has no list row.
			if (json.optBoolean("status")) {
				List<MyPlan.Data> showingData = MyApp.getApplication().readMyPlan();
				// Call 4 comes from deletePlanWithId. The deleted plan is dropped from the stored
				// list, which is written back, and the views are rebuilt.
				for (int i = 0; i < showingData.size(); i++) {
					if (showingData.get(i).getId() == deletingId) {
						showingData.remove(i);
					}
				}
				MyApp.getApplication().writeMyPlan(showingData);
				horizontalCalendar.refresh();
				setupTodayData();

			} else {
				MyApp.popMessage("Error", json.optString("message"), this);
			}
		}
	}

	/**
	 * Every timed-out call, whatever its number, gets the same message; nothing is sent again from
	 * here.
	 */
	@Override
	public void onTimeOutRetry(int callNo) {
		MyApp.popMessage("Error", "Connection timed-out, please try again.",
				this);
	}

	/**
	 * Error messages from the request layer are not shown on this screen.
	 */
	@Override
	public void onErrorReceived(String message) {

	}

	/**
	 * No call from this activity is handled as a JSON array reply.
	 */
	@Override
	public void onJsonArrayResponseReceived(JSONArray json, int callNo) {

	}

	/**
	 * Clears the maps and the list, moves the strip to today, and lists the plans due at the
	 * current moment. The rules match onDateSelected, with two differences in the single-moment
	 * revision case: hour and minute are zeroed, and past revisions count when they are earlier
	 * than myDate, with no check on the chosen day.
	 */
	private void setupTodayData() {
		// The current moment, not myDate, is the day compared here.
		final Calendar date = Calendar.getInstance();
		showMapEvent = new HashMap<String, String>();
		showingData = new ArrayList<MyPlan.Data>();
		showMap = new HashMap<Integer, String>();
		showMapEvent = new HashMap<String, String>();
		// Moves the strip back to today, so the strip and the list show the same day.
		horizontalCalendar.goToday(true);

		List<MyPlan.Data> showingData1 = MyApp.getApplication().readMyPlan();
		// Set first over the empty list, so the screen shows no rows when no plan parses.
		adapter = new CalendarTopicsAdapter(CalendarActivity.this, showingData, date);
		rv_list.setAdapter(adapter);

		for (int i = 0; i < showingData1.size(); i++) {
			if (showingData1.get(i).getStrategy_type().equals("DailyTask") || showingData1.get(i).getTopic() == null) {
				continue;
			}
			String end_date_time = showingData1.get(i).getEnd_date_time();
			String start_date_time = showingData1.get(i).getStart_date_time();

			if (start_date_time.equals(end_date_time)) {
				try {
					final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);

					final Date startDate = sdf.parse(start_date_time);
					long mills = startDate.getTime();
					Date currentTime = new Date();
					long systemMills = currentTime.getTime();
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(startDate.getTime());
					final Calendar NewCal = Calendar.getInstance();
					NewCal.setTimeInMillis(startDate.getTime());

					if (showingData1.get(i).getRevision_type().equals("no")) {

						if (NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR) && NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH) && NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
							if (!showMap.containsKey(showingData1.get(i).getId())) {
								showMap.put(showingData1.get(i).getId(), "");
								showingData.add(showingData1.get(i));
							}
						}

					} else {
						String revision_type = showingData1.get(i).getRevision_type();
						String[] revisionPlan = revision_type.split("-");

						NewCal.setTimeInMillis(startDate.getTime());
						// Zeroing hour and minute keeps the same calendar day, so the day match is
						// unchanged. The past-revision test below then compares times near that
						// day's start.
						NewCal.set(Calendar.HOUR_OF_DAY, 0);
						NewCal.set(Calendar.MINUTE, 0);

						if (NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR) && NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH) && NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)
								) {
							if (!showMap.containsKey(showingData1.get(i).getId())) {
								showMap.put(showingData1.get(i).getId(), "");
								showingData.add(showingData1.get(i));
							}
						}

						for (int j = 0; j < revisionPlan.length; j++) {
							mills = mills + (Long.parseLong(revisionPlan[j]) * (1000 * 60 * 60 * 24));
							NewCal.setTimeInMillis(mills);
							NewCal.set(Calendar.HOUR_OF_DAY, 0);
							NewCal.set(Calendar.MINUTE, 0);
							if (NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR) && NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH) && NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
								if (!showMap.containsKey(showingData1.get(i).getId())) {
									showMap.put(showingData1.get(i).getId(), "");
									showingData.add(showingData1.get(i));
								}
							} else if (NewCal.getTimeInMillis() < myDate.getTimeInMillis()) {
								try {
									if (!showingData1.get(i).getRevision_status().getValue().get(j).getStatus().equals("Completed")) {
										if (!showMap.containsKey(showingData1.get(i).getId())) {
											showMap.put(showingData1.get(i).getId(), "");
											showingData.add(showingData1.get(i));
										}
									}
								} catch (Exception e) {
									// No status stored for this revision, so it is not Completed yet.
									if (!showMap.containsKey(showingData1.get(i).getId())) {
										showMap.put(showingData1.get(i).getId(), "");
										showingData.add(showingData1.get(i));
									}
								}
							}
						}
					}

					adapter = new CalendarTopicsAdapter(CalendarActivity.this, showingData, date);
					rv_list.setAdapter(adapter);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				try {
					final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);

					final Date startDate = sdf.parse(start_date_time);
					final Date endDate = sdf.parse(end_date_time);
					long mills = startDate.getTime();
					Date currentTime = new Date();
					long systemMills = currentTime.getTime();

					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(startDate.getTime());

					Calendar endcal = Calendar.getInstance();
					endcal.setTimeInMillis(endDate.getTime());

					Calendar NewCal = Calendar.getInstance();
					NewCal.setTimeInMillis(mills - systemMills);

					// Span plans without revisions list the plan when now falls on any day from
					// start to end.
					if (showingData1.get(i).getRevision_type().equals("no")) {

						long diffInMs = endDate.getTime() - startDate.getTime();
						int diff = (int) TimeUnit.DAYS.convert(diffInMs, TimeUnit.MILLISECONDS);

						for (int j = 0; j < diff + 1; j++) {

							long revMills = startDate.getTime() + (24L * 60 * 60 * 1000 * j);
							NewCal.setTimeInMillis(revMills);

							if (NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR) && NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH)
									&& NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
								if (!showMap.containsKey(showingData1.get(i).getId())) {
									showMap.put(showingData1.get(i).getId(), "");
									showingData.add(showingData1.get(i));
								}
							}
						}
					} else {
						String revision_type = showingData1.get(i).getRevision_type();
						String[] revisionPlan = revision_type.split("-");
						long diffInMs = endDate.getTime() - startDate.getTime();
						int diff = (int) TimeUnit.DAYS.convert(diffInMs, TimeUnit.MILLISECONDS);
						for (int j = 0; j < diff + 1; j++) {
							long revMills = startDate.getTime() + (24L * 60 * 60 * 1000 * j);
							NewCal.setTimeInMillis(revMills);
							// Span days after the first list the plan only while beforeStart is
							// not Completed; a missing status counts as not completed.
							if (j > 0) {
								try {
									if (!showingData1.get(i).getRevision_status().getBeforeStart().equals("Completed") && NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR)
											&& NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH) && NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
										if (!showMap.containsKey(showingData1.get(i).getId())) {
											showMap.put(showingData1.get(i).getId(), "");
											showingData.add(showingData1.get(i));
										}
									}
								} catch (Exception e) {
									if (NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR) && NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH) && NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
										if (!showMap.containsKey(showingData1.get(i).getId())) {
											showMap.put(showingData1.get(i).getId(), "");
											showingData.add(showingData1.get(i));
										}
									}
								}

							} else {
								if (NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR) && NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH) && NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
									if (!showMap.containsKey(showingData1.get(i).getId())) {
										showMap.put(showingData1.get(i).getId(), "");
										showingData.add(showingData1.get(i));
									}
								}
							}
						}
						// Revision days count from the end instant, as in the other two walks.
						long revmills = endcal.getTimeInMillis();
						for (int j = 0; j < revisionPlan.length; j++) {
							revmills = revmills + (Long.parseLong(revisionPlan[j]) * (1000 * 60 * 60 * 24));
							NewCal.setTimeInMillis(revmills);
							if (NewCal.get(Calendar.YEAR) == date.get(Calendar.YEAR) && NewCal.get(Calendar.MONTH) == date.get(Calendar.MONTH) && NewCal.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
								if (!showMap.containsKey(showingData1.get(i).getId())) {
									showMap.put(showingData1.get(i).getId(), "");
									showingData.add(showingData1.get(i));
								}
							} else if (NewCal.getTimeInMillis() <= myDate.getTimeInMillis() && date.get(Calendar.YEAR) == myDate.get(Calendar.YEAR)
									&& date.get(Calendar.MONTH) == myDate.get(Calendar.MONTH) && date.get(Calendar.DAY_OF_MONTH) == myDate.get(Calendar.DAY_OF_MONTH)) {
								try {
									if (!showingData1.get(i).getRevision_status().getValue().get(j).getStatus().equals("Completed")) {
										if (!showMap.containsKey(showingData1.get(i).getId())) {
											showMap.put(showingData1.get(i).getId(), "");
											showingData.add(showingData1.get(i));
										}
									}
								} catch (Exception e) {
									// No status stored for this revision, so it is not Completed yet.
									if (!showMap.containsKey(showingData1.get(i).getId())) {
										showMap.put(showingData1.get(i).getId(), "");
										showingData.add(showingData1.get(i));
									}
								}
							}
						}
					}

					// Rebuilt over the same list after each span plan that parses.
					adapter = new CalendarTopicsAdapter(CalendarActivity.this, showingData, date);
					rv_list.setAdapter(adapter);

				} catch (ParseException e) {
					// A date string that does not parse skips only this plan.
					e.printStackTrace();
				} catch (Exception e) {
				}

			}
		}
	}

	/**
	 * Sends the delete as call 1 for the row at position, then cancels that plan's reminder
	 * alarms. The alarm request codes are the id, id+10 and id + j*100 for each revision offset
	 * index j: plan 7 with "1-3" cancels 7, 17, 7 and 107.
	 */
	public void deletePlan(int position) {
		try{
			// Stored before the post so the call 1 reply removes this same row.
			pendingPosition = position;
			RequestParams param = new RequestParams();
			param.put("plan_id", adapter.data.get(position).getId());
			postCall(this, "https://revision-planner.example/public/api/delete-plan", param,
					"Deleting plan...", 1);

			// cancel the alarm for this plan
			cancelReminder(this, adapter.data.get(position).getId());
			// The revision loop below also cancels the plain id again for j=0; cancelling twice
			// has no further effect.
			cancelReminder(this, adapter.data.get(position).getId()+10);
			String revision_type = adapter.data.get(position).getRevision_type();
			String[] revisionPlan = revision_type.split("-");
			for (int j = 0; j < revisionPlan.length; j++) {
				// Exceptions are ignored. If the row cannot be read, the request and the alarm
				// cancels after that point are not made.
				cancelReminder(this, (adapter.data.get(position).getId()+(j*100)));
			}
		} catch (Exception e){
		}
	}

	/**
	 * Deletes a plan by id, without a list row. The reply comes back as call 4.
	 */
	public void deletePlanWithId(int id) {
		try {
			// Stored before the post, because the call 4 reply reads it to find the stored plan.
			deletingId = id;
			RequestParams param = new RequestParams();
			param.put("plan_id", id);
			// An empty progress message is passed for this call.
			postCall(this, "https://revision-planner.example/public/api/delete-plan", param, "", 4);

			// cancel the alarm for this plan
			cancelReminder(this, (id));
			cancelReminder(this, (id + 10));
			// With no row at hand, six revision codes are always cancelled: id, id+100, up to
			// id+500, whatever the plan's number of revisions.
			for (int j = 0; j <= 5; j++) {
				cancelReminder(this, ((id) + (j * 100)));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Cancels the alarm set with this request code. It builds a PendingIntent for AlarmReceiver
	 * with the same request code, which Android treats as equal to the one used when the alarm was
	 * set (extras are not compared), so AlarmManager.cancel removes that alarm.
	 */
	public static void cancelReminder(Context context, int requestCode) {
		// Only this code's alarm is cancelled; the AlarmReceiver stays enabled for the other
		// plans' alarms.
		Intent intent = new Intent(context, AlarmReceiver.class);
		// FLAG_UPDATE_CURRENT returns the existing PendingIntent or creates one, so this call
		// succeeds even when no alarm was ever set for the code.
		PendingIntent sender = PendingIntent.getBroadcast(context,
				requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Get the AlarmManager service
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		// Also cancels the PendingIntent itself, so a later getBroadcast for this code builds a
		// new one.
		sender.cancel();
	}

	/**
	 * Sends every field of the row plus the new revision status. The reply arrives as call 2 and
	 * uses pendingPosition to find the row.
	 */
	public void updatePlan(int position, JSONObject revision_status) {
		// Set first so the call 2 reply writes the server's data into this row; the row must stay
		// at this position until the reply arrives.
		pendingPosition = position;
		RequestParams param = new RequestParams();
		param.put("plan_id", adapter.data.get(position).getId());
		param.put("user_id", MyApp.getApplication().readUser().getId());
		// pendingPosition equals position here, because it was set a few lines above.
		param.put("topic_id", adapter.data.get(pendingPosition).getTopic_id());
		param.put("sub_topic_name",
				adapter.data.get(position).getSub_topic_name());
		param.put("strategy_type",
				adapter.data.get(position).getStrategy_type());
		param.put("revision_type",
				adapter.data.get(position).getRevision_type());
		// The only changed field: the caller passes the new revision status, and every other field
		// is resent from the row as it stands.
		param.put("revision_status", revision_status);
		param.put("start_date_time",
				adapter.data.get(position).getStart_date_time());
		param.put("end_date_time",
				adapter.data.get(position).getEnd_date_time());
		// The reply is handled as call 2, which then triggers a full reload as call 3.
		postCall(this, "https://revision-planner.example/public/api/update-plan", param,
				"Updating...", 2);
	}
}
