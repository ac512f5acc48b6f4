/*
 * Lets the user pick a month, or a whole year, from a two-column grid of twelve localized month
 * names plus an "all the year" cell, with arrow buttons to page through years. The arguments carry
 * timestamps of months that have drives and the timestamp to open on. loadDriveDays groups those
 * timestamps into year → zero-based month indices, which MonthAdapter uses to grey out months
 * without drives in the displayed year. A tap turns the chosen month or year into the last
 * millisecond of that period, posts a SelectYearEvent on the default EventBus and dismisses the
 * dialog.
 */
package com.zenmebex.swiftfinder.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.drive.event.SelectYearEvent;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

public class CalendarDialog extends DialogFragment {
    private static final String ARG_HAVE_DRIVE_LIST_MONTH = "have_drive_list_month";
    private static final String ARG_NEARBY_TIMESTAMP = "nearby_timestamp";
    @BindView(R.id.iv_left_arrow)
    ImageView ivLeftArrow;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_right_arrow)
    ImageView ivRightArrow;
    @BindView(R.id.rv_calendar)
    RecyclerView rvCalendar;
    Unbinder unbinder;
    private MonthAdapter adapter;
    private DateTime currentDate;
    /**
     * Maps each year to the zero-based month indices (0 = January) that have drives. Built by
     * loadDriveDays and handed by reference to the adapter, which looks up the displayed year.
     */
    private Map<Integer, List<Integer>> driveDaysByMonth;
    /**
     * When true, the adapter highlights the final whole-year cell instead of the selected month.
     * It is read during binding, so setYearMode must be called before the grid binds.
     */
    boolean yearMode;

    public static CalendarDialog newInstance(List<Long> monthList, long timestamp) {
        Bundle args = new Bundle();
        // The cast requires the caller's list to be Serializable, as ArrayList is; otherwise a
        // ClassCastException is thrown here.
        args.putSerializable(ARG_HAVE_DRIVE_LIST_MONTH,
                (Serializable) monthList);
        args.putLong(ARG_NEARBY_TIMESTAMP, timestamp);
        CalendarDialog fragment = new CalendarDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_calendar, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must run before setupCalendar, which hands the map to the adapter.
        loadDriveDays();
        setupCalendar();
        return view;
    }


    private void loadDriveDays() {
        // A missing argument yields null and leaves the map empty; with no data for any year,
        // every cell renders disabled.
        List<Long> list = (List<Long>) getArguments().getSerializable(ARG_HAVE_DRIVE_LIST_MONTH);
        driveDaysByMonth = new LinkedHashMap<>();
        if(list==null){
            return;
        }
        // Collects the distinct years first, then makes one pass per year over all timestamps. For
        // example, timestamps in March and May of one year give that year [2, 4].
        Set<Integer> yearSet = new HashSet<>();
        for (Long item : list) {
            yearSet.add(new DateTime(item).getYear());
        }

        for (Integer year : yearSet) {
            List<Integer> monthList = new ArrayList<>();
            for (Long item : list) {
                if (year == new DateTime(item).getYear()) {
                    monthList.add(new DateTime(item).getMonthOfYear() - 1);
                    // Putting the same list again for each match is harmless; the map ends with
                    // one entry per year.
                    driveDaysByMonth.put(year, monthList);
                }
            }

        }
    }

    private void setupCalendar() {
        // A missing argument gives 0, the epoch, in the device time zone.
        long timestamp = getArguments().getLong(ARG_NEARBY_TIMESTAMP);
        currentDate = new DateTime(timestamp);
        tvDate.setText(currentDate.year().getAsText());
        int currentYear = currentDate.getYear();
        int currentMonth = currentDate.getMonthOfYear() - 1;
        // For the Gregorian calendar, DateFormatSymbols.getMonths() returns thirteen entries with
        // the last one empty, so subList keeps the twelve real names. The appended label makes
        // position 12 the whole-year cell.
        List<String> monthList = new ArrayList<>(Arrays.asList(new DateFormatSymbols().getMonths()).subList(0, 12));
        monthList.add(getString(R.string.all_the_year));
        rvCalendar.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new MonthAdapter(getContext(), monthList, driveDaysByMonth);
        // Records the opening year and month as the selection, so only that cell is highlighted,
        // and only while that same year is displayed.
        adapter.selectYearMonth(currentYear, currentMonth);
        adapter.setYear(currentYear);
        adapter.setMonthClickListener((timestamp1, hasDrive) -> onMonthSelected(timestamp1, hasDrive));
        rvCalendar.setAdapter(adapter);
    }

    private void onMonthSelected(long timestamp, boolean hasDrive) {
        EventBus.getDefault().post(new SelectYearEvent(timestamp, hasDrive));
        this.dismiss();
    }

    public void setYearMode(boolean yearMode) {
        this.yearMode = yearMode;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.iv_left_arrow)
    public void onLeftClick() {
        // Changes only the displayed year. The selection stays, so its highlight comes back when
        // the user pages back to its year.
        currentDate = currentDate.minusYears(1);
        tvDate.setText(currentDate.year().getAsText());
        adapter.setYear(currentDate.getYear());
    }

    @OnClick(R.id.iv_right_arrow)
    public void onRightClick() {
        currentDate = currentDate.plusYears(1);
        tvDate.setText(currentDate.year().getAsText());
        adapter.setYear(currentDate.getYear());
    }

    /**
     * Holder for one grid cell: the month label and a dot that is shown on the highlighted cell.
     */
    static class CalendarViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_month)
        TextView tvMonth;
        @BindView(R.id.tv_point)
        TextView tvPoint;

        public CalendarViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class MonthAdapter extends RecyclerView.Adapter<CalendarViewHolder> {
        private List<String> monthNames;
        private int selectedYear;
        private int selectedMonth;
        private MonthClickListener monthClickListener;
        private Context context;
        /**
         * Zero-based drive months for currentYear, or null if that year has none; refreshed by
         * selectYearMonth and setYear.
         */
        private List<Integer> monthsWithDrive;
        private Map<Integer, List<Integer>> driveDaysByMonth;
        /**
         * The year being displayed, which can differ from selectedYear, the year of the initial
         * selection.
         */
        private int currentYear;

        private MonthAdapter(Context context, List<String> monthNames, Map<Integer, List<Integer>> driveDaysByMonth) {
            this.monthNames = monthNames;
            this.context = context;
            this.driveDaysByMonth = driveDaysByMonth;
        }

        public void selectYearMonth(int year, int month) {
            selectedYear = year;
            selectedMonth = month;
            currentYear = year;
            monthsWithDrive = driveDaysByMonth.get(selectedYear);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public CalendarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_textview, parent, false);
            CalendarViewHolder holder = new CalendarViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull CalendarViewHolder holder, int position) {
            holder.tvMonth.setText(monthNames.get(position));

            // Both branches reset colour, dot and enabled state, because recycled holders may
            // still carry another cell's highlight or disabled state.
            if (yearMode) {
                if (position == monthNames.size() - 1) {
                    highlightHolder(holder);
                } else {
                    holder.tvMonth.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                    holder.tvPoint.setVisibility(View.GONE);
                    holder.tvMonth.setEnabled(true);
                }
            } else {
                if (position == selectedMonth && currentYear == selectedYear) {
                    highlightHolder(holder);
                } else {
                    holder.tvMonth.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                    holder.tvPoint.setVisibility(View.GONE);
                    holder.tvMonth.setEnabled(true);
                }
            }
            // Greys out and disables months with no drive in the displayed year. The whole-year
            // cell is exempt here but not in the next check.
            if (monthsWithDrive != null && (!monthsWithDrive.contains(position)) && position != monthNames.size() - 1) {
                holder.tvMonth.setTextColor(ContextCompat.getColor(context, R.color.bg_color24));
                holder.tvMonth.setEnabled(false);
            }
            // With no drive data for the displayed year, every cell, including the whole-year one,
            // is greyed and disabled.
            if (monthsWithDrive == null) {
                holder.tvMonth.setTextColor(ContextCompat.getColor(context, R.color.bg_color24));
                holder.tvMonth.setEnabled(false);
            }
            // The listener is set again on every bind, so it captures this bind's position.
            if (position == monthNames.size() - 1) {
                holder.tvMonth.setOnClickListener(view -> onAllYearClick(view));
            } else {
                holder.tvMonth.setOnClickListener(view -> onMonthClick(position, view));
            }
        }

        private void onAllYearClick(View view) {
            // Yields the final millisecond of the year: 1 December at 09:30 is moved to the
            // month's last day, then to that day's last millisecond, giving 31 December
            // 23:59:59.999 local time. The flag passed is always true.
            long timestamp = new DateTime(currentYear, 12, 1, 9, 30).dayOfMonth().withMaximumValue().millisOfDay().withMaximumValue().getMillis();
            monthClickListener.onMonthClickListener(timestamp, true);
        }

        private void onMonthClick(int position, View view) {
            // Position 1 gives February, moved to its last day (28 or 29) at 23:59:59.999. The
            // flag passed is always false.
            long timestamp = new DateTime(currentYear, position + 1, 1, 9, 30).dayOfMonth().withMaximumValue().millisOfDay().withMaximumValue().getMillis();
            monthClickListener.onMonthClickListener(timestamp, false);
        }

        private void highlightHolder(CalendarViewHolder holder) {
            holder.tvMonth.setTextColor(ContextCompat.getColor(context, R.color.text_color6));
            holder.tvPoint.setTextColor(ContextCompat.getColor(context, R.color.text_color6));
            holder.tvPoint.setVisibility(View.VISIBLE);
            holder.tvMonth.setEnabled(true);
        }

        @Override
        public int getItemCount() {
            return monthNames.size();
        }

        /**
         * Changes the displayed year without touching the selection, then rebinds all cells.
         */
        public void setYear(int year) {
            this.currentYear = year;
            monthsWithDrive = driveDaysByMonth.get(currentYear);
            notifyDataSetChanged();
        }

        public void setMonthClickListener(MonthClickListener monthClickListener) {
            this.monthClickListener = monthClickListener;
        }
    }

    public interface MonthClickListener {
        void onMonthClickListener(long timestamp, boolean hasDrive);
    }
}
