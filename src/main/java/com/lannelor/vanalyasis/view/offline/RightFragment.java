/*
 * Shows a filter panel where the user picks a date range, one of four record categories with that
 * category's tag options, an address kind and an info source, then passes the chosen conditions to
 * an OnConditionClickListener. onCreateView injects the views, fills the two date texts with one
 * month ago and today, and builds the date pickers. onViewCreated then attaches an adapter to each
 * of the six TagFlowLayouts and sets their default selections. Tapping a category label sets
 * selectedType and shows only that category's flow. Pressing the condition button checks the date
 * range and turns what is currently selected into the listener's arguments, so setOnclikListener
 * must be called before the button can be pressed.
 */
package com.lannelor.vanalyasis.view.offline;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.util.AppActivityStack;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class RightFragment extends Fragment implements View.OnClickListener {
    private DrawerLayout drawerLayout;
    private TagFlowLayout personnelFlow, houseFlow, unitFlow, employeeFlow;
    /**
     * onClick turns a tag's position in these option arrays into a code: position 0 gives "1",
     * position 1 gives ",2", and any later position gives ",3" (",2" for houses).
     */
    private String[] personnelOptions = new String[]{"新增", "变更", "离开"};
    private String[] houseOptions = new String[]{"新增", "变更"};
    private String[] unitOptions = new String[]{"新增", "变更", "离开"};
    private String[] employeeOptions = new String[]{"新增", "变更", "离岗"};
    /**
     * Labels for businessTypeFlowLayout; the index of the selected label decides how much onClick
     * sends: 0 sends every condition, 1 sends only the dates, and 2 sends all empty strings.
     */
    private String[] addressOptions = new String[]{"标准地址", "非标准地址", "离线数据"};
    private String[] infoSourceOptions = new String[]{"拍拍采", "出租房备案", "用工管理"};
    private TimePickerView beginTimePicker, endTimePicker;
    private List<Integer> infoSourceSelections = new ArrayList<>(), businessTypeSelections = new ArrayList<>(), personnelSelections = new ArrayList<>();
    private List<Integer> houseSelections = new ArrayList<>(), unitSelections = new ArrayList<>(), employeeSelections = new ArrayList<>();
    /**
     * Sent to the listener as its decimal string, for example "6" for the employee tab; any value
     * other than 1, 2 or 3 makes onClick read the employee flow.
     */
    private int selectedType = 1;//1=人员，2=房屋，3=单位，6=从业人员
    OnConditionClickListener conditionListener;
    @ViewInject(id = R.id.tv_begin_time)
    TextView beginTimeText;
    @ViewInject(id = R.id.tv_over_time)
    TextView overTimeText;
    @ViewInject(id = R.id.tv_standard)
    TextView standardText;
    @ViewInject(id = R.id.tv_non_standard)
    TextView nonStandardText;
    @ViewInject(id = R.id.tv_offline_data)
    TextView offlineDataText;
    @ViewInject(id = R.id.ll_work_address)
    LinearLayout workAddressLayout;
    @ViewInject(id = R.id.ll_work_type)
    LinearLayout workTypeLayout;
    @ViewInject(id = R.id.et_work_address)
    EditText workAddressEdit;
    @ViewInject(id = R.id.tv_personnel)
    TextView personnelText;
    @ViewInject(id = R.id.tv_house)
    TextView houseText;
    @ViewInject(id = R.id.tv_unit)
    TextView unitText;
    @ViewInject(id = R.id.tv_employee)
    TextView employeeText;
    @ViewInject(id = R.id.btn_condition)
    Button conditionButton;
    @ViewInject(id = R.id.id_flowlayout_business_type)
    TagFlowLayout businessTypeFlowLayout;
    @ViewInject(id = R.id.id_flowlayout_info_source)
    TagFlowLayout infoSourceFlowLayout;

    /**
     * start and end are yyyy-MM-dd strings or empty, type is selectedType as a string, address is
     * the typed work address, and tag is the comma-joined code string built in onClick.
     */
    public interface OnConditionClickListener {
        void onclick(View view, String start, String end, String type, String address, String tag);
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields must be injected before any listener or text is set on them below, because
        // until then they are null.
        View view = inflater.inflate(R.layout.fragment_work_right, container, false);
        FinalActivity.initInjectedView(this, view);
        AppActivityStack.getInstance().addActivity(getActivity());

        beginTimeText.setOnClickListener(this);
        overTimeText.setOnClickListener(this);
        standardText.setOnClickListener(this);
        nonStandardText.setOnClickListener(this);
        offlineDataText.setOnClickListener(this);
        personnelText.setOnClickListener(this);
        houseText.setOnClickListener(this);
        unitText.setOnClickListener(this);
        employeeText.setOnClickListener(this);
        conditionButton.setOnClickListener(this);

        // overTimeText has to contain a date before createStartTimePicker runs, because that
        // method parses it to get the picker's upper bound.
        beginTimeText.setText(defaultStartDate());
        overTimeText.setText(formatDate(new Date()));
        beginTimePicker = createStartTimePicker(beginTimeText);
        endTimePicker = createEndTimePicker(overTimeText);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Every tag view is inflated with this activity inflater; the three category flows and the
        // two lower groups use different tag layouts (tv and tv2).
        final LayoutInflater inflater = LayoutInflater.from(getActivity());

        personnelFlow = (TagFlowLayout) view.findViewById(R.id.id_flowlayout_personnel);
        // A limit of 3 is equal to the number of personnel options, so all of them can be selected
        // at the same time.
        personnelFlow.setMaxSelectCount(3);
        com.zhy.view.flowlayout.TagAdapter adapter_personnel = new com.zhy.view.flowlayout.TagAdapter<String>(personnelOptions) {
            @Override
            public View getView(FlowLayout parent, int position, String text) {
                TextView tv = (TextView) inflater.inflate(R.layout.tv, personnelFlow, false);
                tv.setText(text);
                return tv;
            }
        };
        personnelFlow.setAdapter(adapter_personnel);
        personnelFlow.setOnSelectListener(selectPosSet -> this.onPersonnelSelected(selectPosSet));
        // All three personnel tags start out selected, but the house, unit and employee flows
        // start with none, so sending one of those without tapping a tag gives an empty tag
        // string.
        adapter_personnel.setSelectedList(new int[]{0, 1, 2});

        houseFlow = (TagFlowLayout) view.findViewById(R.id.id_flowlayout_house);
        // The limit of 2 matches the two house options.
        houseFlow.setMaxSelectCount(2);
        com.zhy.view.flowlayout.TagAdapter adapter_house = new com.zhy.view.flowlayout.TagAdapter<String>(houseOptions) {
            @Override
            public View getView(FlowLayout parent, int position, String text) {
                TextView tv = (TextView) inflater.inflate(R.layout.tv, houseFlow, false);
                tv.setText(text);
                return tv;
            }
        };
        houseFlow.setAdapter(adapter_house);
        houseFlow.setOnSelectListener(selectPosSet -> this.onHouseSelected(selectPosSet));

        unitFlow = (TagFlowLayout) view.findViewById(R.id.id_flowlayout_unit);
        unitFlow.setMaxSelectCount(3);
        unitFlow.setAdapter(new com.zhy.view.flowlayout.TagAdapter<String>(unitOptions) {
            @Override
            public View getView(FlowLayout parent, int position, String text) {
                TextView tv = (TextView) inflater.inflate(R.layout.tv, unitFlow, false);
                tv.setText(text);
                return tv;
            }
        });
        unitFlow.setOnSelectListener(selectPosSet -> this.onUnitSelected(selectPosSet));

        employeeFlow = (TagFlowLayout) view.findViewById(R.id.id_flowlayout_employee);
        employeeFlow.setMaxSelectCount(3);
        employeeFlow.setAdapter(new com.zhy.view.flowlayout.TagAdapter<String>(employeeOptions) {
            @Override
            public View getView(FlowLayout parent, int position, String text) {
                TextView tv = (TextView) inflater.inflate(R.layout.tv, employeeFlow, false);
                tv.setText(text);
                return tv;
            }
        });
        employeeFlow.setOnSelectListener(selectPosSet -> this.onEmployeeSelected(selectPosSet));

        // The "business type" flow shows the address options, and its selected index is the one
        // onClick branches on.
        final com.zhy.view.flowlayout.TagAdapter adapter_businesstype = new com.zhy.view.flowlayout.TagAdapter<String>(addressOptions) {
            @Override
            public View getView(FlowLayout parent, int position, String text) {
                TextView tv = (TextView) inflater.inflate(R.layout.tv2, businessTypeFlowLayout, false);
                tv.setText(text);
                return tv;
            }
        };
        businessTypeFlowLayout.setAdapter(adapter_businesstype);
        // Tapping a tag switches the work address and work type rows on or off according to the
        // tapped position, whatever the tag's selection state becomes.
        businessTypeFlowLayout.setOnTagClickListener((view1, position, parent) -> toggleWorkFields(view1, position, parent));
        businessTypeFlowLayout.setOnSelectListener(selectPosSet -> onBusinessTypeSelected(selectPosSet));
        // The panel starts on the first address option and the first info source, which matches
        // the rows that toggleWorkFields shows for position 0.
        adapter_businesstype.setSelectedList(new int[]{0});

        final com.zhy.view.flowlayout.TagAdapter adapter_infosource = new com.zhy.view.flowlayout.TagAdapter<String>(infoSourceOptions) {
            @Override
            public View getView(FlowLayout parent, int position, String text) {
                TextView tv = (TextView) inflater.inflate(R.layout.tv2, infoSourceFlowLayout, false);
                tv.setText(text);
                return tv;
            }
        };
        infoSourceFlowLayout.setAdapter(adapter_infosource);
        infoSourceFlowLayout.setOnSelectListener(selectPosSet -> onInfoSourceSelected(selectPosSet));
        adapter_infosource.setSelectedList(new int[]{0});
    }

    private void onPersonnelSelected(Set<Integer> selectPosSet) {
        personnelSelections.addAll(selectPosSet);
    }

    private void onHouseSelected(Set<Integer> selectPosSet) {
        houseSelections.addAll(selectPosSet);
    }

    private void onUnitSelected(Set<Integer> selectPosSet) {
        unitSelections.addAll(selectPosSet);
    }

    private void onEmployeeSelected(Set<Integer> selectPosSet) {
        employeeSelections.addAll(selectPosSet);
    }

    /**
     * Only the first address option shows the work address and work type rows; the other two hide
     * them with GONE, so they take no space.
     */
    private boolean toggleWorkFields(View view, int position, FlowLayout parent) {
        if (position == 0) {
            workAddressLayout.setVisibility(View.VISIBLE);
            workTypeLayout.setVisibility(View.VISIBLE);
        } else {
            workAddressLayout.setVisibility(View.GONE);
            workTypeLayout.setVisibility(View.GONE);
        }
        return true;
    }

    private void onBusinessTypeSelected(Set<Integer> selectPosSet) {
        businessTypeSelections.addAll(selectPosSet);
    }

    private void onInfoSourceSelected(Set<Integer> selectPosSet) {
        infoSourceSelections.addAll(selectPosSet);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_begin_time:
                // The start picker is rebuilt on every tap so that its upper bound follows the
                // current end-date text; the end picker is built only once, in onCreateView.
                beginTimePicker = createStartTimePicker(beginTimeText);
                if (beginTimePicker != null) {
                    beginTimePicker.show();
                }
                break;
            case R.id.tv_over_time:
                if (endTimePicker != null) {
                    endTimePicker.show();
                }
                break;
            case R.id.tv_personnel:
                // Each category case shows only its own flow, gives its label the round border and
                // sets the other three labels back to the plain border.
                selectedType = 1;
                personnelFlow.setVisibility(View.VISIBLE);
                personnelText.setBackground(getResources().getDrawable(R.drawable.textview_round_border));
                houseFlow.setVisibility(View.GONE);
                houseText.setBackground(getResources().getDrawable(R.drawable.textview_border));
                unitFlow.setVisibility(View.GONE);
                unitText.setBackground(getResources().getDrawable(R.drawable.textview_border));
                employeeFlow.setVisibility(View.GONE);
                employeeText.setBackground(getResources().getDrawable(R.drawable.textview_border));
                break;
            case R.id.tv_house:
                selectedType = 2;
                houseFlow.setVisibility(View.VISIBLE);
                houseText.setBackground(getResources().getDrawable(R.drawable.textview_round_border));
                personnelFlow.setVisibility(View.GONE);
                personnelText.setBackground(getResources().getDrawable(R.drawable.textview_border));
                unitFlow.setVisibility(View.GONE);
                unitText.setBackground(getResources().getDrawable(R.drawable.textview_border));
                employeeFlow.setVisibility(View.GONE);
                employeeText.setBackground(getResources().getDrawable(R.drawable.textview_border));
                break;
            case R.id.tv_unit:
                selectedType = 3;
                unitFlow.setVisibility(View.VISIBLE);
                unitText.setBackground(getResources().getDrawable(R.drawable.textview_round_border));
                houseFlow.setVisibility(View.GONE);
                houseText.setBackground(getResources().getDrawable(R.drawable.textview_border));
                personnelFlow.setVisibility(View.GONE);
                personnelText.setBackground(getResources().getDrawable(R.drawable.textview_border));
                employeeFlow.setVisibility(View.GONE);
                employeeText.setBackground(getResources().getDrawable(R.drawable.textview_border));
                break;
            case R.id.tv_employee:
                selectedType = 6;
                employeeFlow.setVisibility(View.VISIBLE);
                employeeText.setBackground(getResources().getDrawable(R.drawable.textview_round_border));
                unitFlow.setVisibility(View.GONE);
                unitText.setBackground(getResources().getDrawable(R.drawable.textview_border));
                houseFlow.setVisibility(View.GONE);
                houseText.setBackground(getResources().getDrawable(R.drawable.textview_border));
                personnelFlow.setVisibility(View.GONE);
                personnelText.setBackground(getResources().getDrawable(R.drawable.textview_border));
                break;
            case R.id.btn_condition:
                // Both dates are read as yyyy-MM-dd text; equal dates pass the check, and a start
                // date after the end date shows a toast and stops without calling the listener.
                String countBegin = beginTimeText.getText().toString();
                String countOver = overTimeText.getText().toString();
                try {
                    boolean startNotAfterEnd = isStartNotAfterEnd(countBegin, countOver);
                    if (!startNotAfterEnd) {
                        NetworkUtil.showToast("开始时间必须小于结束时间", false);
                        return;
                    }
                } catch (ParseException e) {
                    // If either text cannot be parsed, the stack trace is printed and the
                    // conditions are still built and sent.
                    e.printStackTrace();
                }
                // After the loop, this holds the last index the selected set returned; if nothing
                // is selected, the block is skipped and no listener call happens.
                int businessTypeIndex = 0;
                if (businessTypeFlowLayout.getSelectedList().size() > 0 && businessTypeFlowLayout.getSelectedList() != null) {
                    for (int i : businessTypeFlowLayout.getSelectedList()) {
                        businessTypeIndex = i;
                    }
                    if (businessTypeIndex == 0) {
                        // Tag codes are appended in the order the flow's selected set returns
                        // them; for example, personnel positions 0 then 2 give "1,3", and position
                        // 1 alone gives ",2".
                        StringBuilder tagCodes = new StringBuilder();
                        if (selectedType == 1) {
                            for (int i : personnelFlow.getSelectedList()) {
                                if (i == 0) tagCodes.append("1");
                                else if (i == 1) tagCodes.append(",2");
                                else tagCodes.append(",3");
                            }
                        } else if (selectedType == 2) {
                            for (int j : houseFlow.getSelectedList()) {
                                if (j == 0) tagCodes.append("1");
                                else tagCodes.append(",2");
                            }
                        } else if (selectedType == 3) {
                            for (int k : unitFlow.getSelectedList()) {
                                if (k == 0) tagCodes.append("1");
                                else if (k == 1) tagCodes.append(",2");
                                else tagCodes.append(",3");
                            }
                        } else {
                            for (int i : employeeFlow.getSelectedList()) {
                                if (i == 0) tagCodes.append("1");
                                else if (i == 1) tagCodes.append(",2");
                                else tagCodes.append(",3");
                            }
                        }
                        // The dates are read from the text views again here, so they are the same
                        // strings that were just checked.
                        conditionListener.onclick(view, beginTimeText.getText().toString(), overTimeText.getText().toString(), String.valueOf(selectedType), workAddressEdit.getText().toString(), tagCodes.toString());
                    } else if (businessTypeIndex == 1) {
                        // The second address option sends only the date range; any other index
                        // reaches the final branch and sends five empty strings.
                        conditionListener.onclick(view, beginTimeText.getText().toString(), overTimeText.getText().toString(), "", "", "");
                    } else
                        conditionListener.onclick(view, "", "", "", "", "");
                }
                break;
            default:
                break;
        }
    }

    public void setOnclikListener(OnConditionClickListener listener) {
        this.conditionListener = listener;
    }

    //结束时间选择器
    private TimePickerView createEndTimePicker(TextView textView) {
        // Only the year, month and day columns are shown (the first three setType flags), the
        // range runs from 1900-01-01 to now, and the picker opens on the current date; Calendar
        // months start at 0, so 0 is January.
        Calendar selectCalendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // The picker calls this lambda with the chosen date, which is written to the given text
        // view as yyyy-MM-dd.
        TimePickerView pvTime = new TimePickerView.Builder(getActivity(), (date, view) -> onEndTimeSelected(textView, date, view))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true)
                .setTitleText("选择结束时间")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectCalendar)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();
        return pvTime;
    }

    private void onEndTimeSelected(TextView textView, Date date, View view) {
        textView.setText(formatDate(date));
    }

    //开始时间选择器
    private TimePickerView createStartTimePicker(TextView textView) {
        Calendar selectCalendar = Calendar.getInstance();
        Calendar curCalendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // The earliest choice is 1 January two years before the current year, for example year Y
        // gives Y-2 January 1.
        startDate.set(curCalendar.get(Calendar.YEAR) - 2, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // overTimeText must contain a yyyy-MM-dd date at this point, because parseDate returns
        // null for any text it cannot parse.
        endDate.setTime(parseDate(overTimeText.getText().toString()));
        TimePickerView pvTime = new TimePickerView.Builder(getActivity(), (date, view) -> onStartTimeSelected(textView, date, view))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true)
                .setTitleText("选择开始时间")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectCalendar)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();
        return pvTime;
    }

    private void onStartTimeSelected(TextView textView, Date date, View view) {
        textView.setText(formatDate(date));
    }

    /**
     * Uses the default-locale SimpleDateFormat, which is lenient; on a ParseException it prints
     * the trace and returns null.
     */
    public Date parseDate(String date) {
        Date dateTest = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            dateTest = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTest;
    }

    /**
     * Returns true when the start date is on or before the end date: the same day gives a
     * difference of 0 and so true, and an earlier start gives a negative difference. Text that
     * cannot be parsed throws to the caller.
     */
    public boolean isStartNotAfterEnd(String start, String end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date beginDate = format.parse(start);
        Date endDate = format.parse(end);
        long diff = beginDate.getTime() - endDate.getTime();
        if (diff == 0) {
            return true;
        } else return diff < 0;
    }

    /**
     * Gives the same yyyy-MM-dd form that parseDate and isStartNotAfterEnd read back.
     */
    public String formatDate(Date date) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    public String defaultStartDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.add moves the date back one month and limits the day to the length of the
        // earlier month, so the 31st of a month whose previous month has 30 days becomes the 30th.
        calendar.add(Calendar.MONTH, -1);
        Date month = calendar.getTime();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = dateFormat.format(month);
        return time;
    }

}
