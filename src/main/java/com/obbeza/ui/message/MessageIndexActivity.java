/*
 * Shows the signed-in user's message threads in a swipeable list and pages more in as the user
 * scrolls. onCreate either opens the login screen with request code 100 or starts
 * GetMessageListAsyncTask for the current page; onActivityResult loads the list after a successful
 * login and otherwise closes the screen. The first-page task replaces resultMessageList and calls
 * loadUI, which binds the adapter, scroll listener and swipe handler. Scrolling to the last row
 * while idle starts MessageIndexPageAsyncTask to append the next page. Both loaders share
 * currentPage, and MessageDeleteAsyncTask removes a row from that same list once the server
 * confirms the delete.
 */
package com.obbeza.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fortysevendeg.android.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.google.common.base.Optional;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.obbeza.Global;
import com.obbeza.service.data.JsonResult;
import com.obbeza.service.data.message.MessageListModel;
import com.obbeza.service.image.DownloadImageTask;
import com.obbeza.service.network.HttpClientUtils;
import com.obbeza.ui.R;
import com.obbeza.ui.authentication.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageIndexActivity extends Activity {

    /**
     * One shared listener serves both header buttons and picks its action from the clicked view's
     * id.
     */
    private ClickListener clickListener = new ClickListener();
    private TextView messageDesc;
    private SwipeListView swipeListView;
    /**
     * The rows on screen: the first-page load swaps in a new list, and the paging task appends to
     * it. Each adapter is built over this same list object, so removeItem edits it directly.
     */
    private List<MessageItemModel> resultMessageList = new ArrayList<MessageItemModel>();
    /**
     * Unread and total counts are held as the strings the server returned and are formatted into
     * the header text by loadUI; both start at "0".
     */
    private String unread = "0";
    private String total = "0";

    private static String MESSAGE_LIST_URL = "https://api.app.example/test/message/list";
    private static String MESSAGE_DELETE_URL = "https://api.app.example/test/message/del";
    /**
     * Set in onScroll and compared in onScrollStateChanged with the adapter's last index to decide
     * when to fetch the next page.
     */
    private int visibleLastIndex = 0;   //最后的可视项索引
    private int visibleItemCount;       // 当前窗口可见项总数
    /**
     * Starts at 1 and advances only after a successful fetch. For example, after page 1 loads it
     * becomes 2, so the next scroll to the bottom asks for page 2.
     */
    private int currentPage = 1;        //加载当前数据到第几页
    /**
     * The loading indicator, shown while a next-page request is running and hidden when it ends.
     */
    private View messageLoadView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty auth string means nobody is signed in, so the list is not fetched until
        // onActivityResult hears back from login. setContentView still runs on both branches.
        if (Global.USER_AUTH_STR.equalsIgnoreCase("")) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivityForResult(loginIntent, 100);
        } else {
            GetMessageListAsyncTask getMessageListAsyncTask = new GetMessageListAsyncTask();
            getMessageListAsyncTask.execute(currentPage);
        }
        setContentView(R.layout.message_index);

        // Registers app start with the push service each time this screen is created.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page-analytics span that onResume opens, so each visit is paired start/end.
        MobclickAgent.onPageEnd("MessageIndexActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MessageIndexActivity");
        MobclickAgent.onResume(this);

        // Views are looked up here and not in onCreate. loadUI and the task result handlers later
        // read these fields from the main thread.
        messageDesc = (TextView) findViewById(R.id.all_message_desc);
        findViewById(R.id.message_index_back).setOnClickListener(clickListener);
        findViewById(R.id.write_message).setOnClickListener(clickListener);
        messageLoadView = findViewById(R.id.message_index_relative);
        swipeListView = (SwipeListView) findViewById(R.id.message_list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result starts a load from currentPage. Any
        // other result, such as backing out of login, closes this screen.
        if (resultCode == RESULT_OK ) {
            GetMessageListAsyncTask getMessageListAsyncTask = new GetMessageListAsyncTask();
            getMessageListAsyncTask.execute(currentPage);
        } else {
            finish();
        }
    }

    /**
     * Runs after each successful first-page load. It rebuilds the header text and a new adapter
     * over resultMessageList, and attaches the scroll and swipe listeners.
     */
    private void loadUI() {

        // Fills the format string with unread and then total, for example "3" and "12".
        messageDesc.setText(String.format(getString(R.string.all_message_desc), unread, total));

        swipeListView.setOnScrollListener(new OnScrollListener());

        AllMessageListAdapter adapter = new AllMessageListAdapter(getBaseContext(), resultMessageList);

        swipeListView.setAdapter(adapter);

        swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            public void onClickFrontView(int position) {
                Log.d("com.obbeza.ui", "onClickFrontView:" + position);

                // The tap's action comes from the row's model. Rows built by the loaders always
                // carry CONVERSATION_MESSAGE, so a tap opens the conversation detail.
                MessageItemModel.Action action = ((MessageItemModel)swipeListView.getAdapter().getItem(position)).getAction();
                switch (action) {
                    case CONVERSATION_MESSAGE:
                        Intent conversationMessageIntent = new Intent(swipeListView.getContext(), MessageConversationDetailActivity.class);
                        // The thread id is read from resultMessageList at the tapped position,
                        // which is the list the current adapter wraps.
                        conversationMessageIntent.putExtra("themeId", resultMessageList.get(position).getMessageId());
                        startActivity(conversationMessageIntent);
                        break;
                    case SYSTEM_NOTIFICATION_DETAIL:
                        Intent systemMessageIntent = new Intent(swipeListView.getContext(), SystemMessageDetailListActivity.class);
                        startActivity(systemMessageIntent);
                        break;
                    case NEWS_LIST:
                        Intent newsMessageIntent = new Intent(swipeListView.getContext(), MessageNewsListActivity.class);
                        startActivity(newsMessageIntent);
                        break;
                    case HOUSES_DETAIL_ASK:
                        Toast.makeText(getBaseContext(), "TODO 跳转到楼盘详情页的问答处。", Toast.LENGTH_SHORT).show();
                        break;
                    case NONE:
                        Toast.makeText(getBaseContext(), "TODO 标记消息已读，别的处理不需要。", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }

            // The remaining swipe callbacks only log their arguments; none of them changes the
            // list.
            public void onListChanged() {
                Log.d("com.obbeza.ui", "onListChanged");
            }

            public void onMove(int position, float x) {
                Log.d("com.obbeza.ui", "onMove:" + position + "," + x);
            }

            public void onStartOpen(int position, int action, boolean right) {
                Log.d("com.obbeza.ui", "onStartOpen:" + position + "," + action + "," + right);
            }

            public void onStartClose(int position, boolean right) {
                Log.d("com.obbeza.ui", "onStartClose:" + position + "," + right);
            }

            public void onClickBackView(int position) {
                Log.d("com.obbeza.ui", "onClickBackView:" + position);
            }

            public void onDismiss(int[] reverseSortedPositions) {
                Log.d("com.obbeza.ui", "onDismiss");
            }

            public void onLastListItem() {
                Log.d("com.obbeza.ui", "onLastListItem");
            }

            public void onFirstListItem() {
                Log.d("com.obbeza.ui", "onFirstListItem");
            }

            public void onOpened(int position, boolean toRight) {
                Log.d("com.obbeza.ui", "onOpened:" + position + "," + toRight);
            }

            public void onClosed(int position, boolean fromRight) {
                Log.d("com.obbeza.ui", "onClosed:" + position + "," + fromRight);
            }

            public void onChoiceChanged(int position, boolean selected) {
                Log.d("com.obbeza.ui", "onChoiceChanged:" + position + ", " + selected);
            }

            public void onChoiceStarted() {
                Log.d("com.obbeza.ui", "onChoiceStarted");
            }

            public void onChoiceEnded() {
                Log.d("com.obbeza.ui", "onChoiceEnded");
            }
        });
    }

    /**
     * 获取消息列表，认证失败时跳转到登录页
     */
    private Map<String, Object> getMessageListInfo(Integer page) {
        // Runs on the background thread of GetMessageListAsyncTask. It returns an empty map when
        // nobody is signed in, when no response is parsed, or when status is false, and the caller
        // treats an empty map as failure.
        Log.d("com.obbeza.ui", "page = " + page);
        Map<String, Object> resultMap = new HashMap<String, Object>();
        // Rechecks sign-in because the task can also be started from onActivityResult.
        if (!Global.USER_AUTH_STR.equals("")) {
            HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
            Map<String, String> map = new HashMap<String, String>();
            map.put("authstr", Global.USER_AUTH_STR);
            map.put("page", page.toString());
            Optional<JsonResult<List<MessageListModel>>> optionalDataJson = httpClientUtils.getUnsignedListByData(MESSAGE_LIST_URL, map, MessageListModel.class);
            if (optionalDataJson.isPresent()) {
                JsonResult<List<MessageListModel>> dataJson = optionalDataJson.get();
                if (dataJson.isStatus()) {
                    // status is stored as the string "true" so the result handler can compare it
                    // with equals.
                    resultMap.put("status", String.valueOf(dataJson.isStatus()));
                    resultMap.put("message", dataJson.getMessage());
                    resultMap.put("total", dataJson.getTotal());
                    resultMap.put("unread", dataJson.getUnread());
                    // The list is stored only when total parses above zero and data is present. A
                    // total of "0" leaves the key absent, so the screen shows an empty list. A
                    // non-numeric total throws from parseInt.
                    if (Integer.parseInt(dataJson.getTotal()) > 0 && dataJson.getData() != null) {
                        resultMap.put("messageList", dataJson.getData());
                    }
                    // The page is advanced only on a true status, so a failed request leaves the
                    // same page to be asked for again.
                    currentPage++;
                } else {
                    // A false status is handled as an expired login: the login screen opens with
                    // request code 100, and its result reloads or closes this screen.
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivityForResult(loginIntent, 100);
                }
            }
        }
        return resultMap;
    }

    /**
     * Binds MessageItemModel rows to message_list_item views. It also owns row deletion through
     * removeItem.
     */
    private class AllMessageListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<MessageItemModel> list;

        public AllMessageListAdapter(Context ctx, List<MessageItemModel> list) {
            this.inflater = LayoutInflater.from(ctx);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they shift when a row is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Inflates a row once and keeps its child views in a ViewHolder tag so recycled rows
            // skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.message_list_item, parent, false);
                holder = new ViewHolder();

                holder.messageImage = (ImageView) convertView.findViewById(R.id.message_image);
                holder.messageNewCount = (TextView) convertView.findViewById(R.id.message_new_count);
                holder.messageTitle = (TextView) convertView.findViewById(R.id.message_title);
                holder.messageTime = (TextView) convertView.findViewById(R.id.message_time);
                holder.messageDesc = (TextView) convertView.findViewById(R.id.message_desc);

                holder.removeButton = (Button) convertView.findViewById(R.id.remove_message);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ((SwipeListView)parent).recycle(convertView, position);

            // doInBackground is called directly on this thread: it shows the default picture and
            // hands the download to a background thread.
            new DownloadImageTask().doInBackground(list.get(position).getUrl(), holder.messageImage, R.drawable.default_head);

            // The badge is first made visible again because a recycled view may still be hidden
            // from an earlier row. A count of 0 or less then hides it but keeps its space.
            holder.messageNewCount.setVisibility(View.VISIBLE);

            if (list.get(position).getNewCount() <= 0) {
                holder.messageNewCount.setVisibility(View.INVISIBLE);
            } else {
                holder.messageNewCount.setText(String.valueOf(list.get(position).getNewCount()));
            }
            holder.messageTitle.setText(list.get(position).getTitle());
            holder.messageTime.setText(list.get(position).getTime());
            holder.messageDesc.setText(list.get(position).getDesc());

            // The listener is rebound on each getView so it carries this row's position. It sends
            // the thread id and that position, as a string, to the delete task.
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDeleteAsyncTask messageDeleteAsyncTask = new MessageDeleteAsyncTask();
                    messageDeleteAsyncTask.execute(list.get(position).getMessageId(), String.valueOf(position));
                }
            });

            return convertView;
        }

        /**
         * Called on the main thread from the delete task's result handler. It removes the row from
         * the shared list, refreshes, and sets the adapter again, which redraws from the top.
         */
        protected void removeItem(int position) {
            Toast.makeText(getBaseContext(), R.string.delete, Toast.LENGTH_SHORT).show();
            list.remove(position);
            this.notifyDataSetChanged();
            swipeListView.setAdapter(this);
        }

        private class ViewHolder {
            ImageView messageImage;
            TextView messageNewCount;
            TextView messageTitle;
            TextView messageTime;
            TextView messageDesc;
            Button removeButton;
        }
    }

    /**
     * Back closes this screen; write opens the message editor without waiting for a result.
     */
    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.message_index_back:
                    MessageIndexActivity.this.finish();
                    break;
                case R.id.write_message:
                    Intent messageEditIntent = new Intent(v.getContext(), MessageEditActivity.class);
                    startActivity(messageEditIntent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * AsyncTask 加载信息列表
     */
    class GetMessageListAsyncTask extends AsyncTask<Integer, Void, Map<String, Object>> {
        @Override
        protected Map<String, Object> doInBackground(Integer... params) {
            // params[0] is the page number passed to execute.
            return getMessageListInfo(params[0]);
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            super.onPostExecute(resultMap);
            // A new list replaces the old rows, so a first-page load never appends; loadUI then
            // wraps this new list in a new adapter.
            resultMessageList = new ArrayList<MessageItemModel>();
            // An empty map (not signed in, no response, or false status) goes to the toast branch,
            // which shows any server message.
            if (resultMap.size() > 0 && resultMap.get("status").equals("true")) {
                unread = (String) resultMap.get("unread");
                total = (String) resultMap.get("total");
                List<MessageListModel> messageListModelList = (List<MessageListModel>) resultMap.get("messageList");
                if (messageListModelList != null) {
                    for (MessageListModel messageListModel : messageListModelList) {
                        // The unread count is parsed to an int for the row badge and throws if it
                        // is not numeric.
                        resultMessageList.add(new MessageItemModel(
                                messageListModel.getThemeId(),
                                messageListModel.getAvatar(),
                                messageListModel.getToUser(),
                                messageListModel.getInfo(),
                                messageListModel.getPostTime(),
                                Integer.parseInt(messageListModel.getUnread()),
                                MessageItemModel.Action.CONVERSATION_MESSAGE));
                    }
                }
                loadUI();
            } else {
                Toast.makeText(getApplicationContext(), (String) resultMap.get("message"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * AsyncTask 删除消息
     */
    class MessageDeleteAsyncTask extends AsyncTask<String, Void, Map<String, String>> {
        /**
         * Kept from the params so doInBackground can copy the position into the result for
         * onPostExecute.
         */
        private String themeId;
        private String position;

        @Override
        protected Map<String, String> doInBackground(String... params) {
            // Arguments arrive as thread id, then row position as a string.
            themeId = params[0];
            position = params[1];
            Map<String, String> resultMap = new HashMap<String, String>();
            HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
            Map<String, String> map = new HashMap<String, String>();
            map.put("authstr", Global.USER_AUTH_STR);
            map.put("themeid", themeId);
            Optional<Map<String, String>> dataJson = httpClientUtils.getUnsignedMap(MESSAGE_DELETE_URL, map, String.class);
            // With no parsed response the map stays empty and onPostExecute shows the toast
            // instead of removing the row.
            if (dataJson.isPresent()) {
                resultMap.put("status", dataJson.get().get("status"));
                resultMap.put("message", dataJson.get().get("message"));
                resultMap.put("position", position);
            }
            return resultMap;
        }

        @Override
        protected void onPostExecute(Map<String, String> resultMap) {
            super.onPostExecute(resultMap);
            // Status is compared case-insensitively with "true"; on success the stored position is
            // parsed back to an int for removeItem.
            if (resultMap.size() > 0 && resultMap.get("status").equalsIgnoreCase("true")) {
                ((AllMessageListAdapter)swipeListView.getAdapter()).removeItem(Integer.parseInt(resultMap.get("position")));
            } else {
                Toast.makeText(getApplicationContext(), resultMap.get("message"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 即时通讯 AsyncTask 加载信息
     */
    class MessageIndexPageAsyncTask extends AsyncTask<String, Void, JsonResult<List<MessageListModel>>> {
        /**
         * The page number as a string, taken from execute's first argument.
         */
        private String page;

        @Override
        protected JsonResult<List<MessageListModel>> doInBackground(String... params) {
            page = params[0];
            JsonResult<List<MessageListModel>> dataJson = null;
            // With no auth string the task returns null, and onPostExecute then only hides the
            // loading view.
            if (!Global.USER_AUTH_STR.equals("")) {
                HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
                Map<String, String> map = new HashMap<String, String>();
                map.put("authstr", Global.USER_AUTH_STR);
                map.put("page", page);
                Optional<JsonResult<List<MessageListModel>>> optionalDataJson = httpClientUtils.getUnsignedListByData(MESSAGE_LIST_URL, map, MessageListModel.class);
                if (optionalDataJson.isPresent()) {
                    // Only a non-empty page counts as success and advances currentPage. An empty
                    // page returns null, so the next scroll to the bottom asks for the same page
                    // again.
                    if (optionalDataJson.get().getData() != null && optionalDataJson.get().getData().size() > 0) {
                        dataJson = optionalDataJson.get();
                        currentPage++;
                    }
                }
            }
            return dataJson;
        }

        @Override
        protected void onPostExecute(JsonResult<List<MessageListModel>> listJsonResult) {
            // The loading view is hidden first, whether or not new rows arrived.
            messageLoadView.setVisibility(View.GONE);
            if (listJsonResult != null) {
                Map<String, Object> resultMap = new HashMap<String, Object>();
                // Rows are appended only when total parses above zero, repeating the first
                // loader's rule.
                if (Integer.parseInt(listJsonResult.getTotal()) > 0) {
                    if (listJsonResult.getData() != null) {
                        resultMap.put("messageList", listJsonResult.getData());
                    }
                }

                List<MessageListModel> messageListModelList = (List<MessageListModel>) resultMap.get("messageList");
                if (messageListModelList != null) {
                    for (MessageListModel messageListModel : messageListModelList) {
                        // Unlike the first-page task, this appends to the existing list so earlier
                        // rows stay.
                        resultMessageList.add(new MessageItemModel(
                                messageListModel.getThemeId(),
                                messageListModel.getAvatar(),
                                messageListModel.getToUser(),
                                messageListModel.getInfo(),
                                messageListModel.getPostTime(),
                                Integer.parseInt(messageListModel.getUnread()),
                                MessageItemModel.Action.CONVERSATION_MESSAGE));
                    }
                }

                // A new adapter over the same grown list resets the scroll. setSelection restores
                // it: with visibleLastIndex 19 and 8 rows visible it selects 12, the first row
                // visible before the load.
                swipeListView.setAdapter(new AllMessageListAdapter(getBaseContext(), resultMessageList));
                swipeListView.setSelection(visibleLastIndex - visibleItemCount + 1); // 设置选中项
            }
        }
    }

    public class OnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The last data index is count minus one. lastIndex adds header and footer counts
            // because onScroll's positions include those views; with 20 rows and neither, it is
            // 19.
            int itemsLastIndex = swipeListView.getAdapter().getCount() - 1;    //数据集最后一项的索引
            Log.d("itemsLastIndex", "itemsLastIndex===" + itemsLastIndex);
            int lastIndex = itemsLastIndex + ((ListView) view).getHeaderViewsCount() + ((ListView) view).getFooterViewsCount();

            Log.d("meessage-> lastIndex", lastIndex+": visibleLastIndex==" + visibleLastIndex);
            // A page is fetched only when scrolling has stopped with the last row visible. Any
            // other state change hides the loading view.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
                messageLoadView.setVisibility(View.VISIBLE);
                Log.d("footerView", "footerView end");
                MessageIndexPageAsyncTask messageIndexPageAsyncTask = new MessageIndexPageAsyncTask();
                messageIndexPageAsyncTask.execute(String.valueOf(currentPage));
            } else {
                messageLoadView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Stores the window size and computes the last visible position; for example, first 12
            // with 8 visible gives 12 + 8 - 1 = 19.
            MessageIndexActivity.this.visibleItemCount = visibleItemCount;
            visibleLastIndex = MessageIndexActivity.this.visibleItemCount + firstVisibleItem - 1; //最后的可视项索引
        }
    }
}
