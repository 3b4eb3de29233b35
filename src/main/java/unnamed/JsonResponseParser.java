/*
 * Turns raw response bytes from a forum-style JSON service into the app's model objects. A parser
 * is built with an integer type code. parse() decodes the bytes into a String, logs it, and
 * dispatches on that code to one private static parser, which returns its result as Object; codes
 * with no case, such as 21 or anything above 41, give null. Most parsers first pass the envelope
 * to checkError, which turns errornum/errormsg into one of several exceptions, and then read the
 * payload, usually under "data". JSONExceptions are mostly rethrown as WrappedException, but a few
 * parsers swallow them and return partly filled objects.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless apart from the type code, so one instance can parse any number of bodies of the same
 * kind. Every helper is static and builds a fresh result object per call, so no parse leaves data
 * behind for the next.
 */
public final class JsonResponseParser implements ResponseParser {

    /**
     * Chooses the branch in parse(). It is set only in the constructor, and no shown code
     * validates it, so an unknown value is noticed only when parse() returns null.
     */
    private int type;

    public JsonResponseParser(int type) {
        this.type = type;
    }

    /**
     * Returns an Object whose runtime class depends on the type code, for example CacheEntry for
     * 1, Boolean for the validate cases and a raw List for 19, so callers must cast to match the
     * code they built the parser with. The checked exceptions come from checkError and from
     * wrapped JSON errors, except in the few parsers that catch JSONException themselves.
     */
    @Override
    public final Object parse(byte[] content) throws IllegalAccessException,
            MessageException, DetailedException, WrappedException,
            ParseException {
        Object result = null;

        // Decodes with the platform default charset and no explicit encoding. A null content array
        // throws NullPointerException here, before any logging.
        String json = new String(content);

        // Logging happens before any parsing, so bodies that later fail to parse or carry an error
        // code still appear in the log in full.
        Logger.info("response", json);

        switch (type) {
            case 1:
                result = parseLogin(json);
                break;
            case 2:
                result = parseItemPage(json);
                break;
            case 3:
                result = parseGroupMap(json);
                break;
            case 4:
                result = parseForumList(json);
                break;
            case 5:
                result = parseForumDetails(json);
                break;
            case 6:
                result = parseForumInfo(json);
                break;
            case 7:
                result = parseErrorCode(json);
                break;
            case 8:
                result = parsePostPage(json);
                break;
            case 9:
                result = validateSave(json);
                break;
            // Codes 10 and 11 share one parser, and the code itself is passed on because the two
            // follow lists use different JSON key names for the same profile fields.
            case 10:
                result = parseFollowList(json, 10);
                break;
            case 11:
                result = parseFollowList(json, 11);
                break;
            case 12:
                result = parseUserProfile(json);
                break;
            case 13:
                result = parseNotices(json);
                break;
            case 14:
                result = validateDelete(json);
                break;
            case 15:
                result = parseStatusBody(json);
                break;
            case 16:
                result = validateRate(json);
                break;
            case 17:
                result = parseUserList(json);
                break;
            case 18:
                result = parseForumTree(json);
                break;
            case 19:
                result = parseBannerList(json);
                break;
            case 20:
                result = parseBlockThreadList(json);
                break;
            case 22:
                result = validateFollow(json);
                break;
            case 23:
                result = validateSubscribe(json);
                break;
            case 24:
                result = parseVoterList(json);
                break;
            case 25:
                result = parseNoticeCounts(json);
                break;
            case 26:
                result = parseCheckInForm(json);
                break;
            case 27:
                result = parseCheckInStats(json);
                break;
            case 28:
                result = isValidResponse(json);
                break;
            case 29:
                result = parseForumThreads(json);
                break;
            case 30:
                result = parseNoticeMessages(json);
                break;
            // Codes 31 and 32 fall through to the same parser, so both produce an identical
            // Comment structure from the same key set.
            case 31:
            case 32:
                result = parseThreadList(json);
                break;
            case 33:
                result = parseSearchResults(json);
                break;
            case 34:
                result = parseFavoriteId(json);
                break;
            case 35:
                result = parseRateInfo(json);
                break;
            case 36:
                result = validateForward(json);
                break;
            case 37:
                result = parseReplyList(json);
                break;
            case 38:
                result = parseChatList(json);
                break;
            case 39:
                result = parseUserDetail(json);
                break;
            case 40:
                result = parseNearbyUsers(json);
                break;
            case 41:
                result = parseMessageList(json);
                break;
            // Any code without a case, including 21 between 20 and 22, leaves result null, and
            // parse() returns null without throwing.
            default:
                break;
        }

        return result;
    }

    // Maps the server's error codes to the matching exceptions; "E00000" means success.
    private static void checkError(JSONObject json) throws IllegalAccessException,
            JSONException, MessageException, DetailedException, ParseException {
        // Both keys are read with getString, so an envelope lacking either one throws
        // JSONException, which each caller wraps or swallows according to its own policy.
        String errorNum = json.getString("errornum");
        String errorMsg = json.getString("errormsg");
        // The checks run in a fixed order and the first match throws, so "E00005", "E00031" and
        // "E10008" each get a dedicated exception type. Any other code except "E00000", say
        // "E12345" with message "m", falls through to DetailedException("E12345", "m").
        if ("E00005".equals(errorNum)) {
            throw new ParseException(errorMsg);
        }
        if ("E00031".equals(errorNum)) {
            throw new IllegalAccessException(errorMsg);
        }
        if ("E10008".equals(errorNum)) {
            throw new MessageException(errorMsg);
        }
        if (!"E00000".equals(errorNum)) {
            throw new DetailedException(errorNum, errorMsg);
        }
    }

    /**
     * Tests for a key by calling get and treating the JSONException thrown for an absent key as
     * false. Its only users are the row classification steps in parseSearchResults.
     */
    private static boolean hasKey(final JSONObject json, final String key) {
        try {
            json.get(key);
        } catch (final JSONException e) {
            return false;
        }
        return true;
    }

    /**
     * Builds one applicant row. Any exception, including a missing or mistyped key, discards the
     * whole row by returning null, and parseActivityInfo then leaves that row out rather than
     * failing the whole activity.
     */
    private static Applicant parseApplyItem(JSONObject json) {
        Applicant d = null;
        try {
            d = new Applicant();
            // The integer reads whose values are dropped still require each key to exist with an
            // int-compatible value, so a row lacking "applyid", "tid", "uid", "verified" or
            // "payment" is rejected like one lacking a kept field.
            json.getInt("applyid");
            json.getInt("tid");
            d.name = json.getString("username");
            json.getInt("uid");
            d.message = json.getString("message");
            json.getInt("verified");
            d.applyTime = json.getString("dateline");
            json.getInt("payment");
        } catch (Exception e) {
            d = null;
        }
        return d;
    }

    /**
     * Combines the caller's own sign-up state from "userapplyinfo" with the activity record and
     * both applicant lists. Any exception logs and returns null, so one bad required field, for
     * example a missing "place", drops all activity data rather than leaving a partial object.
     */
    private static ActivityInfo parseActivityInfo(JSONObject json) {
        ActivityInfo info = null;
        try {
            info = new ActivityInfo();

            JSONObject userapplyinfo = json.getJSONObject("userapplyinfo");
            info.approved = userapplyinfo.getInt("isverified");
            info.signedUp = userapplyinfo.getInt("applied");

            JSONObject activity = json.getJSONObject("activity");

            activity.getInt("tid");
            activity.getInt("uid");
            activity.getInt("aid");

            info.costPerPerson = activity.getString("cost");
            info.startTime = activity.getString("starttimefrom");
            info.endTime = activity.getString("starttimeto");

            info.place = activity.getString("place");
            info.type = activity.getString("class");
            info.genderLimit = activity.getInt("gender");
            activity.getInt("number");
            activity.getInt("applynumber");
            info.deadline = activity.getString("expiration");
            info.scoreCost = activity.getString("credit");
            info.ended = activity.getInt("activityclose");

            info.imageUrl = activity.getString("thumb");
            info.bigUrl = activity.getString("attachurl");

            // Only "width" is read, with 0 as the default passed to the helper. It goes into
            // imageSize, and no height is read here.
            info.imageSize = CommonUtils.getJsonInt("width", activity, 0);

            info.remainingPlaces = activity.getInt("aboutmembers");
            activity.getInt("noverifiednum");
            info.reportCount = activity.getInt("allapplynum");

            info.detail = activity.getString("activityapplyurl");

            // Both arrays are fetched before either loop runs, so if "applylistverified" is
            // missing the whole method fails even when "applylist" is well formed.
            JSONArray rows = json.getJSONArray("applylist");
            JSONArray verifiedRows = json.getJSONArray("applylistverified");

            // Rows from "applylist" go to waitUsers and rows from "applylistverified" to
            // passUsers. A row for which parseApplyItem returns null is skipped, so the list sizes
            // can be smaller than the JSON arrays.
            for (int j = 0; j < rows.length(); j++) {
                Applicant d = parseApplyItem(rows.getJSONObject(j));
                if (d != null) {
                    info.waitUsers.add(d);
                }
            }

            for (int j = 0; j < verifiedRows.length(); j++) {
                Applicant d = parseApplyItem(verifiedRows.getJSONObject(j));
                if (d != null) {
                    info.passUsers.add(d);
                }
            }
        } catch (Exception e) {
            // The failure is logged with the exception and then the null result is returned, so
            // the caller sees no exception from this method.
            Logger.infoWithThrowable("PostActivityInfo", "parse activityinfo error:", e);
            info = null;
        }
        return info;
    }

    /**
     * Reads a poll's settings and its options in JSON order. Any exception logs and returns null,
     * and options already added to the discarded object are lost with it.
     */
    private static PollInfo parsePollInfo(JSONObject json) {
        PollInfo d = null;
        try {
            d = new PollInfo();
            d.type = json.getInt("multiple");
            d.maxChoices = json.getInt("maxchoices");
            json.getString("expiration");
            d.showVoters = json.getInt("overt");
            d.voterCount = json.getInt("voterscount");
            d.remainTime = json.getString("remaintime");
            json.getString("optiontype");
            d.showCount = json.getInt("visiblepoll");
            // allowVote is true only for exactly 1. A missing key yields the default 0 and so
            // false, as does any other number such as 2.
            d.allowVote = CommonUtils.getJsonInt("allowvote", json, 0) == 1;
            d.message = json.getString("showmessage");
            d.voteUrl = json.getString("pollsubmiturl");
            d.optionParamName = json.getString("pollsubmitparams");
            // Each option needs all five keys. One option without "color" aborts the whole poll
            // through the outer catch, not just that option.
            JSONArray rows = json.getJSONArray("polloptions");
            for (int j = 0; j < rows.length(); j++) {
                JSONObject item = rows.getJSONObject(j);
                PollChoice r = new PollChoice();
                r.id = item.getInt("polloptionid");
                r.name = item.getString("polloption");
                r.votes = item.getInt("votes");
                r.percent = item.getDouble("percent");
                r.color = item.getString("color");
                d.options.add(r);
            }

        } catch (Exception e) {
            Logger.infoWithThrowable("PostActivityInfo", "parse pollinfo error:", e);
            d = null;
        }

        return d;
    }

    /**
     * Despite its return type, the result holds a nearby-user list. Each NoticeInfo carries uid in
     * code, avatar in title, username in content, a gender code in timestamp, "sign" in url and
     * "distance" in text.
     */
    private static Poll parseNearbyUsers(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        Poll poll = new Poll();
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);

            // index receives the page total, using 1 as the default passed to the helper when the
            // key is absent.
            poll.index = CommonUtils.getJsonInt("pagetotal", json, 1);

            JSONArray rows = json.getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject item = rows.getJSONObject(i);
                NoticeInfo nf = new NoticeInfo();
                nf.code = item.getInt("uid");
                nf.title = item.getString("avatar");
                nf.content = item.getString("username");
                final String gender = item.getString("gender");
                // A three-way mapping: "男" gives 1, "女" gives 0, and any other string, including
                // an empty one, gives -1. "gender" itself is required through getString.
                nf.timestamp = "男".equals(gender) ? 1 : "女".equals(gender) ? 0 : -1;
                nf.url = CommonUtils.getJsonString("sign", item, "");
                CommonUtils.getJsonString("lat", item, "");
                CommonUtils.getJsonString("lon", item, "");
                nf.text = CommonUtils.getJsonString("distance", item, "");
                poll.options.add(nf);
            }

            // A JSONException rethrows before this line, so every Poll this method returns has
            // enabled set to true.
            poll.enabled = true;
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return poll;
    }

    /**
     * Produces a ChatPage of SpannedItem entries in JSON order: sender name in label, sender id in
     * index, sender avatar in url, body in text and recipient id in kind.
     */
    private static ChatPage parseMessageList(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        ChatPage detail = new ChatPage();
        try {
            JSONObject json = new JSONObject(s);
            // The page total is read before checkError runs. On an error envelope checkError still
            // throws, so the value read is never seen by the caller.
            detail.totalPages = CommonUtils.getJsonInt("pagetotal", json, 1);

            checkError(json);

            JSONArray rows = json.getJSONArray("data");
            for (int j = 0; j < rows.length(); j++) {
                JSONObject item = rows.getJSONObject(j);
                SpannedItem d = new SpannedItem();
                // "pmid", "plid" and "pmtype" are read only to require their presence and type. A
                // row lacking any of them aborts the whole page with WrappedException.
                item.getInt("pmid");
                d.label = item.getString("msgfrom");
                d.index = item.getInt("msgfromid");
                d.url = item.getString("msgfromavatar");
                d.text = item.getString("message");
                d.kind = item.getInt("msgtoid");
                item.getInt("plid");
                item.getString("pmtype");
                detail.messages.add(d);
            }
            detail.parsed = true;
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return detail;
    }

    /**
     * Builds reply entries as BfdMessage objects. The body goes to note and the dateline string to
     * content, while read and msgType are fixed rather than read from the row.
     */
    private static MessagePage parseReplyList(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        MessagePage notice = new MessagePage();
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);
            notice.totalPages = CommonUtils.getJsonInt("pagetotal", json, 1);
            JSONArray rows = json.getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject item = rows.getJSONObject(i);
                BfdMessage m = new BfdMessage();
                m.id = item.getInt("id");
                m.authorId = item.getInt("authorid");
                m.author = item.getString("author");
                m.fromAvatar = item.getString("authoravatar");
                m.note = item.getString("message");
                // content receives the raw "dateline" string here, unlike parseNotices, which puts
                // a millisecond value in the dateline field.
                m.content = item.getString("dateline");
                m.read = true;
                // Every reply is tagged 3 and marked read. parseChatList uses 4, and parseNotices
                // uses 0 to 2.
                m.msgType = 3;
                notice.messages.add(m);
            }
            notice.parsed = true;
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return notice;
    }

    /**
     * Builds conversation summaries: plid as id, sender fields as author, and the other party in
     * peerUid and peerName. msgType is always 4.
     */
    private static MessagePage parseChatList(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        MessagePage notice = new MessagePage();
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);
            notice.totalPages = CommonUtils.getJsonInt("pagetotal", json, 1);
            JSONArray rows = json.getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject item = rows.getJSONObject(i);
                BfdMessage m = new BfdMessage();
                m.id = item.getInt("plid");
                m.authorId = item.getInt("msgfromid");
                m.author = item.getString("msgfrom");
                m.fromAvatar = item.getString("msgfromavatar");
                m.note = item.getString("message");
                m.content = item.getString("dateline");
                // isnew equal to 1 gives an unread entry. Any other number, such as 0, counts as
                // read.
                m.read = item.getInt("isnew") != 1;
                m.msgType = 4;
                m.peerUid = item.getInt("touid");
                m.peerName = item.getString("tousername");
                notice.messages.add(m);
            }
            notice.parsed = true;
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return notice;
    }

    /**
     * Only the new favourite id is taken, and it is stored in count. A missing "favid" leaves -1,
     * the default passed to the helper, which callers can tell apart from a real id.
     */
    private static Counter parseFavoriteId(final String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        final Counter entry = new Counter();
        try {
            final JSONObject json = new JSONObject(s);
            checkError(json);
            entry.count = CommonUtils.getJsonInt("favid", json, -1);
            return entry;
        } catch (final JSONException ex) {
            throw new WrappedException(ex);
        }
    }

    /**
     * Builds the voter list from "data"."voterlist". Only uid, username and avatar are read from
     * each voter.
     */
    private static VoterPage parseVoterList(String s)
            throws IllegalAccessException, MessageException, DetailedException, WrappedException, ParseException {
        VoterPage na = new VoterPage();
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);
            JSONObject data = json.getJSONObject("data");

            JSONArray rows = data.getJSONArray("voterlist");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject item = rows.getJSONObject(i);
                UserProfile profile = new UserProfile();
                profile.uid = item.getInt("uid");
                profile.username = item.getString("username");
                profile.avatar = item.getString("avatar");
                // Every voter gets mutual -100, a value no other shown parser uses: parseUserList
                // sets 1, and parseFollowList copies the server value.
                profile.mutual = -100;
                na.voters.add(profile);
            }

            na.parsed = true;
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return na;
    }

    /**
     * Builds up to three nesting levels of forums under one Folder. forumType records the depth: 0
     * for top level, 1 for subforums and 2 for their children. A missing "subforums" at either
     * level just gives no children.
     */
    private static Folder parseForumTree(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        Folder f1 = new Folder();
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);
            // name takes "postinfo" with a null default, so a body without that key still parses.
            f1.name = CommonUtils.getJsonString("postinfo", json, null);

            JSONArray rows = json.getJSONArray("data");
            if (rows != null) {

                for (int i = 0; i < rows.length(); i++) {
                    JSONObject item = rows.getJSONObject(i);

                    Forum f = new Forum();
                    f.name = item.getString("name");
                    f.forumId = item.getInt("fid");
                    f.icon = item.getString("icon");
                    f.membernum = item.getInt("membernum");
                    f.threads = item.getInt("threads");
                    f.posts = item.getInt("posts");
                    f.replynum = item.getInt("todayposts");
                    item.getInt("level");
                    f.description = item.getString("description");
                    f.password = CommonUtils.getJsonInt("password", item, 0) == 1;
                    // Top-level entries must carry all the full statistics keys, including
                    // "level", which is read and dropped. Third-level entries, by contrast, are
                    // read with defaults only.
                    f.forumType = 0;

                    JSONArray subRows = null;

                    // Any exception, such as a missing key or a non-array value, leaves subRows
                    // null and the forum without children, instead of failing the tree.
                    try {
                        subRows = item.getJSONArray("subforums");
                    } catch (Exception e) {

                    }

                    if (subRows != null) {
                        for (int j = 0; j < subRows.length(); j++) {
                            JSONObject item2 = subRows.getJSONObject(j);
                            Forum f2 = new Forum();
                            f2.name = item2.getString("name");
                            f2.forumId = item2.getInt("fid");
                            f2.icon = item2.getString("icon");
                            f2.membernum = item2.getInt("membernum");
                            f2.threads = item2.getInt("threads");
                            f2.posts = item2.getInt("posts");
                            f2.replynum = item2.getInt("todayposts");
                            f2.description = item2.getString("description");
                            f2.password = CommonUtils.getJsonInt("password", item2, 0) == 1;
                            // Second-level entries need the same required keys as top level,
                            // except "level". A missing "threads", for example, fails the whole
                            // response.
                            f2.forumType = 1;

                            JSONArray subRows2 = null;

                            try {
                                subRows2 = item2.getJSONArray("subforums");
                            } catch (Exception e) {

                            }

                            if (subRows2 != null) {
                                for (int k = 0; k < subRows2.length(); k++) {
                                    JSONObject item3 = subRows2.getJSONObject(k);
                                    Forum f3 = new Forum();
                                    // Third-level entries read only fid, name and password, each
                                    // with a default (0, "" and 0), so malformed grandchildren
                                    // still appear in the tree instead of aborting it.
                                    f3.forumId = CommonUtils.getJsonInt("fid", item3, 0);
                                    f3.name = CommonUtils.getJsonString("name", item3, "");
                                    f3.password = CommonUtils.getJsonInt("password", item3, 0) == 1;
                                    f3.forumType = 2;

                                    f2.subForums.add(f3);
                                }
                            }

                            f.subForums.add(f2);
                        }
                    }

                    // joinStatus 2 is applied only to top-level forums. Sub-forums keep whatever
                    // default Forum has.
                    f.joinStatus = 2;
                    f1.items.add(f);
                }
            }

            f1.selected = true;
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return f1;
    }

    /**
     * Builds announcement items from the top-level "data" array. Display order, start date and end
     * date default to null when absent.
     */
    private static Section parseItemPage(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        Section section = new Section();
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);
            JSONArray rows = json.getJSONArray("data");
            // title takes "lastcode" from the envelope, not from any item. The array is fetched
            // first, so a missing "data" or a missing "lastcode" both abort with WrappedException.
            section.title = json.getString("lastcode");

            for (int i = 0; i < rows.length(); i++) {
                JSONObject item = rows.getJSONObject(i);
                AnnouncementItem nf = new AnnouncementItem();
                nf.id = item.getString("itemid");
                nf.title = item.getString("title");
                nf.image = item.getString("pic");
                nf.content = item.getString("summary");
                // displayorder is kept as a String in orderNum, not parsed as a number.
                nf.orderNum = CommonUtils.getJsonString("displayorder", item, null);
                nf.startTime = CommonUtils.getJsonString("startdate", item, null);
                nf.endTime = CommonUtils.getJsonString("enddate", item, null);
                section.items.add(nf);
            }

            section.expanded = true;
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return section;
    }

    /**
     * Fills one Section from two lists inside "data": "blocklist" becomes announcement items and
     * "threadlist" becomes ThreadItem children. Each list needs its own required keys.
     */
    private static Section parseBlockThreadList(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        Section section = new Section();
        try {
            JSONObject blocks = new JSONObject(s);
            checkError(blocks);
            // sort carries the page total here, and getInt makes "pagetotal" required, unlike the
            // parsers that pass a default of 1.
            section.sort = blocks.getInt("pagetotal");

            JSONObject json = blocks.getJSONObject("data");

            JSONArray rows = json.getJSONArray("blocklist");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject item = rows.getJSONObject(i);
                AnnouncementItem nf = new AnnouncementItem();
                nf.id = item.getString("itemid");
                nf.title = item.getString("title");
                nf.image = item.getString("pic");
                nf.content = item.getString("summary");
                nf.orderNum = CommonUtils.getJsonString("displayorder", item, null);
                nf.startTime = CommonUtils.getJsonString("startdate", item, null);
                nf.endTime = CommonUtils.getJsonString("enddate", item, null);
                section.items.add(nf);
            }

            // rows is reused for the second list. Both lists must be present as arrays; a missing
            // "threadlist" fails the whole section even when "blocklist" parsed.
            rows = json.getJSONArray("threadlist");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject item = rows.getJSONObject(i);
                ThreadItem d = new ThreadItem();
                d.setTid(item.getInt("itemid"));
                d.setSubject(item.getString("title"));
                d.setMessage(item.getString("summary"));
                d.setAuthor(item.getString("author"));
                d.setAuthorId(item.getInt("authorid"));
                // The thread's "displayorder", default 0, is stored through setPrice, and "itemid"
                // serves as the thread id.
                d.setPrice(CommonUtils.getJsonInt("displayorder", item, 0));
                d.setReplies(CommonUtils.getJsonInt("replies", item, 0));
                d.setDateline(item.getString("dateline"));

                String path = item.getString("thumbpath");
                // An empty or absent-valued thumbnail path leaves the raw text unset, so
                // downstream code sees the ThreadItem default instead of an empty string.
                if (!TextUtils.isEmpty(path)) {
                    d.setRawText(path);
                }

                section.children.add(d);
            }

            section.expanded = true;
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return section;
    }

    /**
     * Packs notice messages into a VoteInfo: msgid goes in uid, the message text in name, "type"
     * in avatar and "typevalue" in level, with -1 as the default.
     */
    private static VoteInfo parseNoticeMessages(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        VoteInfo info = new VoteInfo();
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);
            JSONArray rows = json.getJSONArray("data");
            // An empty "data" array still reaches the finished flag below and returns a VoteInfo
            // with no entries. A missing "data" throws and is wrapped.
            if (rows != null && rows.length() > 0) {
                for (int i = 0; i < rows.length(); i++) {
                    UserStatus ui = new UserStatus();
                    JSONObject row = rows.getJSONObject(i);
                    ui.uid = row.getInt("msgid");
                    ui.name = row.getString("message");
                    ui.avatar = row.getString("type");
                    // Only "typevalue" is optional in each row. Missing "msgid", "message" or
                    // "type" aborts the whole list.
                    ui.level = CommonUtils.getJsonInt("typevalue", row, -1);
                    info.votes.add(ui);
                }
            }
            info.finished = true;
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return info;
    }

    /**
     * Returns the session token and its expiry in a CacheEntry whose value is the logged-in user's
     * profile. token stays null until "data" is found, but a JSONException is rethrown, so a
     * returned entry is never null.
     */
    private static CacheEntry parseLogin(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {

        CacheEntry token = null;
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);

            JSONObject data = json.getJSONObject("data");
            token = new CacheEntry();
            token.key = data.getString("token");
            // token_expire is read as a long without conversion, so its unit is whatever the
            // server sends.
            token.expireTime = data.getLong("token_expire");

            UserProfile su = new UserProfile();
            su.uid = data.getInt("uid");
            su.avatar = CommonUtils.getJsonString("avatar", data, null);
            su.username = data.getString("username");
            su.groupId = data.getInt("groupid");
            su.email = CommonUtils.getJsonString("email", data, null);
            su.extCredits2 = CommonUtils.getJsonInt("extcredits2", data, 0);
            su.extCredits1 = CommonUtils.getJsonInt("extcredits1", data, 0);
            su.followerCount = CommonUtils.getJsonInt("follower", data, 0);
            su.followingCount = CommonUtils.getJsonInt("following", data, 0);
            // When "gender" is missing the default "男" applies, which gives 1. Any other string,
            // including "女" or "", gives 0, unlike the three-way mapping in parseUserProfile.
            String gstr = CommonUtils.getJsonString("gender", data, "男");
            su.gender = "男".equals(gstr) ? 1 : 0;
            su.department = CommonUtils.getJsonString("department", data, null);
            su.constellation = CommonUtils.getJsonString("constellation", data, null);

            // Medals are optional. A missing array or a bad row is logged and ignored, but rows
            // added before the failure remain; with three medals where the third lacks "image",
            // the profile keeps the first two.
            try {
                JSONArray rows = data.getJSONArray("medals");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject item = rows.getJSONObject(i);
                    su.medalList.add(new StringTriple(item.getString("medalid"), item.getString("name"), item.getString("image")));
                }
            } catch (JSONException e) {
                Logger.infoWithThrowable("PaserFactory", "error", e);
            }

            // The profile is attached only after all required user fields are read, so any
            // required-field failure before this line is rethrown and no token is returned.
            token.value = su;
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return token;
    }

    /**
     * Reads another user's profile plus their activity feed. Medals and feed are optional and fail
     * silently, while the fields under "userinfo" are mostly required.
     */
    private static UserProfile parseUserProfile(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        UserProfile info = new UserProfile();
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);

            JSONObject data = null;

            // A missing or non-object "data" is ignored, and the method then returns a profile
            // holding only totalPages and success. Callers must not treat success as proof that
            // user fields were filled.
            try {
                data = json.getJSONObject("data");
            } catch (Exception e) {

            }

            if (data != null) {
                JSONObject userInfo = data.getJSONObject("userinfo");

                info.uid = userInfo.getInt("uid");
                info.avatar = userInfo.getString("avatar");
                info.username = userInfo.getString("username");
                info.email = userInfo.getString("email");
                info.groupName = userInfo.getString("groupname");
                // isfriend is copied as a raw int into mutual, and "follower" is required here
                // while "following" has a default of 0.
                info.mutual = userInfo.getInt("isfriend");

                info.extCredits1 = CommonUtils.getJsonInt("extcredits1", userInfo, 0);
                info.extCredits2 = CommonUtils.getJsonInt("extcredits2", userInfo, 0);
                info.extCredits1Name = CommonUtils.getJsonString("extcreits1_name", userInfo, "");
                info.extCredits2Name = CommonUtils.getJsonString("extcreits2_name", userInfo, "");
                info.followerCount = userInfo.getInt("follower");
                info.followingCount = CommonUtils.getJsonInt("following", userInfo, 0);
                String gstr = CommonUtils.getJsonString("gender", userInfo, "");
                // Unlike parseLogin, an empty or unknown gender string gives -1, so three states
                // are possible.
                info.gender = "男".equals(gstr) ? 1 : "女".equals(gstr) ? 0 : -1;
                // department is filled from the "bloodtype" key in this parser, while parseLogin
                // fills it from "department".
                info.department = CommonUtils.getJsonString("bloodtype", userInfo, "");
                info.constellation = CommonUtils.getJsonString("constellation", userInfo, "");

                try {
                    JSONArray rows = userInfo.getJSONArray("medals");
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject item = rows.getJSONObject(i);
                        info.medalList.add(new StringTriple(item.getString("medalid"), item.getString("name"), item.getString("image")));
                    }
                } catch (JSONException e) {
                }
                // Feed failures are swallowed. Items already added stay, and the first feed item
                // missing a required key, say "preview", ends the loop with all later items
                // dropped.
                try {
                    JSONArray rows = data.getJSONArray("feedlist");
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject item = rows.getJSONObject(i);

                        ThreadItem td = new ThreadItem();
                        td.setTid(item.getInt("key_id"));
                        td.setDateline(item.getString("dateline"));
                        td.setAuthor(item.getString("authorusername"));
                        td.setAuthorId(item.getInt("authoruid"));
                        td.setTitle(item.getString("avatar"));
                        td.setTypeId(item.getInt("fid"));
                        item.getString("fname");
                        ThreadItem.clearCache();
                        item.getString("type");
                        ThreadItem.release();
                        item.getString("action");
                        ThreadItem.flush();
                        td.setSource(item.getString("note"));
                        td.setSummary(item.getString("preview"));
                        // Attachments are an object keyed by id, and each entry becomes an image
                        // Attachment with aid, url, width and height. Any failure, including
                        // absent "attachments", stops adding attachments for this feed item only.
                        try {
                            JSONObject att = item.getJSONObject("attachments");
                            JSONArray attRows = att.names();
                            for (int j = 0; j < attRows.length(); j++) {
                                JSONObject value = att.getJSONObject(attRows.getString(j));
                                Attachment am = new Attachment();
                                am.key = value.getString("aid");
                                am.value = value.getString("url");
                                am.isImage = true;
                                am.width = value.getInt("width");
                                am.height = value.getInt("height");
                                td.putAttachment(am);
                            }
                        } catch (Exception e) {

                        }

                        info.feedList.add(td);
                    }
                } catch (JSONException e) {
                }
            }

            // Read after the optional sections, with a default of 1, so it is set even when "data"
            // was absent.
            info.totalPages = CommonUtils.getJsonInt("pagetotal", json, 1);
            info.success = true;
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return info;
    }

    /**
     * Unlike most parsers, a JSONException is swallowed, not wrapped. A missing key returns a
     * PostInfo with isSuccess false and whatever fields were set before the failing read, while
     * checkError exceptions still propagate.
     */
    private static PostInfo parseCheckInForm(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            ParseException {
        PostInfo info = new PostInfo();
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);
            JSONObject data = json.getJSONObject("data");
            // The check-in status number lands in errorCode, and the day counts and level are kept
            // as strings in info, time and avatar.
            info.errorCode = data.getInt("qiandao_status");
            info.info = data.getString("days");
            info.time = data.getString("lastdays");
            info.avatar = data.getString("level");

            JSONObject form = data.getJSONObject("form");

            JSONObject qdxq = form.getJSONObject("qdxq");
            info.message = qdxq.getString("name");

            // Each option keeps its "value" as name and its "image" as value, in JSON order.
            JSONArray rows = qdxq.getJSONArray("options");

            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                Bookmark f = new Bookmark();
                f.name = row.getString("value");
                f.value = row.getString("image");
                info.items.add(f);
            }

            JSONObject todaysay = form.getJSONObject("todaysay");

            // isReply is true only for open equal to 1, and the free-text field's name and
            // prefilled value go to name and url.
            info.isReply = todaysay.getInt("open") == 1;
            info.name = todaysay.getString("name");
            info.url = todaysay.getString("value");

            // Reached only when every read above succeeded, so isSuccess is the one flag callers
            // can use to tell a full form from a partial one.
            info.isSuccess = true;
        } catch (JSONException e) {

        }

        return info;
    }

    /**
     * Collects unread counters with defaults of 0. A missing "data" object is swallowed, and the
     * returned Counters keeps its constructor values with no signal of failure.
     */
    private static Counters parseNoticeCounts(String s)
            throws IllegalAccessException, MessageException, DetailedException, ParseException {
        Counters stats = new Counters();
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);
            JSONObject data = json.getJSONObject("data");
            // Each counter is read with a 0 default, so a partial "data" object still fills the
            // rest. "message_count" is read and discarded.
            stats.signState = CommonUtils.getJsonInt("qiandao_status", data, 0);
            CommonUtils.getJsonInt("message_count", data, 0);
            stats.notpostCount = CommonUtils.getJsonInt("notpost", data, 0);
            stats.postCount = CommonUtils.getJsonInt("post", data, 0);
            stats.pmCount = CommonUtils.getJsonInt("pm", data, 0);
        } catch (JSONException e) {

        }

        return stats;
    }

    /**
     * Builds system notices with a type-derived msgType. Errors in the envelope still throw
     * through checkError.
     */
    private static MessagePage parseNotices(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            ParseException {
        MessagePage n = new MessagePage();
        // A body that is not JSON is logged and returns a MessagePage with parsed false instead of
        // throwing.
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);
            n.totalPages = CommonUtils.getJsonInt("pagetotal", json, 1);
            JSONArray rows = null;
            try {
                rows = json.getJSONArray("data");
            } catch (Exception e) {

            }

            // A missing "data" array yields an empty, parsed MessagePage.
            if (rows != null) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject item = rows.getJSONObject(i);
                    BfdMessage nf = new BfdMessage();
                    nf.id = item.getInt("id");
                    nf.uid = item.getInt("uid");
                    nf.type = item.getString("type");
                    nf.read = item.getInt("new") != 1;
                    nf.author = item.getString("author");
                    nf.authorId = item.getInt("authorid");
                    nf.note = item.getString("note");
                    // The server sends seconds, and multiplying by 1000L converts to milliseconds
                    // as a long, so 1500 becomes 1,500,000 without int overflow.
                    nf.dateline = item.getLong("dateline") * 1000L;
                    nf.fromId = item.getString("from_id");
                    nf.fromIdType = item.getString("from_idtype");
                    nf.fromNum = item.getString("from_num");
                    nf.fromAvatar = CommonUtils.getJsonString("authoravatar", item, null);
                    // "at" maps to 2, "post" to 1, and every other type, including an empty
                    // string, to 0.
                    if ("at".equals(nf.type)) {
                        nf.msgType = 2;
                    } else if ("post".equals(nf.type)) {
                        nf.msgType = 1;
                    } else {
                        nf.msgType = 0;
                    }
                    n.messages.add(nf);
                }
            }

            n.parsed = true;
        } catch (JSONException e) {
            Logger.errorWithThrowable("ParserFactory", "ERROR", e);
        }

        return n;
    }

    /**
     * Reads one group's details, its thread categories and its first page of threads into a Forum.
     * level stores the required page total.
     */
    private static Forum parseForumInfo(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        Forum f = new Forum();
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);
            // getInt makes "pagetotal" mandatory here, so a body without it fails with
            // WrappedException even when "data" is fine.
            f.level = json.getInt("pagetotal");
            JSONObject data = null;
            try {
                data = json.getJSONObject("data");
            } catch (Exception e) {

            }

            if (data != null) {
                JSONObject info = data.getJSONObject("groupinfo");

                f.name = info.getString("name");
                f.forumId = info.getInt("fid");
                f.icon = info.getString("icon");
                f.membernum = info.getInt("membernum");
                f.threads = info.getInt("threads");
                f.posts = info.getInt("posts");
                f.replynum = info.getInt("todayposts");
                f.description = info.getString("description");

                // "threadtypes" is required inside "groupinfo". A missing array throws
                // JSONException and aborts the whole method, unlike the optional thread list
                // below.
                JSONArray infoRows = info.getJSONArray("threadtypes");
                if (infoRows != null) {
                    for (int i = 0; i < infoRows.length(); i++) {
                        JSONObject item = infoRows.getJSONObject(i);
                        ThreadType ni = new ThreadType();
                        ni.typeId = item.getInt("typeid");
                        ni.typeName = item.getString("typename");
                        f.notices.add(ni);
                    }
                }

                // Thread list failures are swallowed. Threads parsed before the first bad row are
                // kept, and a missing "threadlist" leaves the list empty.
                try {
                    JSONArray rows = data.getJSONArray("threadlist");

                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject item = rows.getJSONObject(i);

                        ThreadItem td = new ThreadItem();
                        td.setTid(item.getInt("tid"));
                        td.setSubject(item.getString("subject"));
                        td.setDateline(item.getString("dateline"));
                        td.setAuthor(item.getString("author"));
                        td.setAuthorId(item.getInt("authorid"));
                        td.setViews(item.getInt("views"));
                        td.setReplies(item.getInt("replies"));
                        td.setLastPost(item.getString("lastpost"));
                        td.setLastPoster(item.getString("lastposter"));
                        td.setPrice(CommonUtils.getJsonInt("displayorder", item, 0));
                        item.getInt("typeid");
                        ThreadItem.initialize();
                        // The "digest" flag drives setHasAttach and the "ispicture" flag drives
                        // setDigest. Any non-zero value counts as true.
                        td.setHasAttach(CommonUtils.getJsonInt("digest", item, 0) != 0);
                        td.setDigest(CommonUtils.getJsonInt("ispicture", item, 0) != 0);

                        f.threadList.add(td);
                    }
                } catch (Exception e) {

                }
            }

            f.loaded = true;
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return f;
    }

    /**
     * Builds a paged list of forums from an id-keyed "data" object. Each entry needs the full
     * statistics keys, and joinStatus is fixed at 2.
     */
    private static PagedList parseForumList(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        PagedList list = new PagedList();
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);
            // page takes the required page total, and a missing "data" object leaves the list
            // empty with hasMore still set.
            list.page = json.getInt("pagetotal");
            JSONObject data = null;
            try {
                data = json.getJSONObject("data");
            } catch (JSONException e) {

            }

            if (data != null) {
                // "data" is an object keyed by id, not an array. An empty object gives a null
                // names() array in org.json, which leaves the list empty.
                JSONArray rows = data.names();

                for (int i = 0; rows != null && i < rows.length(); i++) {
                    JSONObject item = data.getJSONObject(rows.getString(i));

                    Forum f = new Forum();
                    f.name = item.getString("name");
                    f.forumId = item.getInt("fid");
                    f.icon = item.getString("icon");
                    f.membernum = item.getInt("membernum");
                    f.threads = item.getInt("threads");
                    f.posts = item.getInt("posts");
                    f.replynum = item.getInt("todayposts");
                    item.getInt("flevel");
                    item.getInt("iconstatus");
                    item.getInt("level");
                    // The three integer reads just above are discarded and only enforce presence.
                    // Every forum from this list is marked with joinStatus 2.
                    f.joinStatus = 2;
                    list.list.add(f);
                }
            }

            list.hasMore = true;
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return list;
    }

    /**
     * Builds a user list in which every user gets mutual 1. count is fixed at 1 rather than read
     * from the response.
     */
    private static Reply parseUserList(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        Reply reply = new Reply();
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);

            // No page total is read, so callers see a single page regardless of the server's
            // paging.
            reply.count = 1;

            JSONArray rows = null;

            try {
                rows = json.getJSONArray("data");
            } catch (JSONException e) {

            }

            if (rows != null) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject item = rows.getJSONObject(i);

                    UserProfile af = new UserProfile();
                    af.uid = item.getInt("uid");
                    af.username = item.getString("username");
                    // mutual is hard-set to 1 for every entry, unlike parseFollowList, which
                    // copies the server's value.
                    af.mutual = 1;
                    af.avatar = item.getString("avatar");
                    reply.items.add(af);
                }
            }

            reply.isOk = true;
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return reply;
    }

    /**
     * Similar to parseForumList but reads description instead of member count, and leaves
     * joinStatus at the Forum default.
     */
    private static PagedList parseForumDetails(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        PagedList list = new PagedList();
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);
            list.page = json.getInt("pagetotal");
            JSONObject data = null;

            try {
                data = json.getJSONObject("data");
            } catch (Exception e) {

            }

            if (data != null) {
                JSONArray rows = data.names();

                for (int i = 0; rows != null && i < rows.length(); i++) {
                    Forum f = new Forum();
                    String key = rows.getString(i);
                    JSONObject item = data.getJSONObject(key);

                    f.name = item.getString("name");
                    f.forumId = item.getInt("fid");
                    f.icon = item.getString("icon");
                    f.threads = item.getInt("threads");
                    f.posts = item.getInt("posts");
                    f.replynum = item.getInt("todayposts");
                    f.description = item.getString("description");
                    // The founder id and name are required but not kept, so an entry without them
                    // fails the whole list.
                    item.getInt("founderuid");
                    item.getString("foundername");
                    list.list.add(f);
                }
            }

            list.hasMore = true;
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return list;
    }

    /**
     * Copies a user's name and group name, and stores each "extcredits" and "profiles" row as a
     * title/value pair in settings and extra respectively.
     */
    private static ConfigMap parseUserDetail(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        final ConfigMap data = new ConfigMap();
        try {
            final JSONObject banner = new JSONObject(s);
            checkError(banner);
            final JSONObject vt = banner.getJSONObject("data");
            vt.getInt("uid");
            vt.getString("avatar");
            data.title = vt.getString("username");
            CommonUtils.getJsonString("groupid", vt, "-1");
            data.desc = vt.getString("groupname");

            // Both arrays are required. A missing "profiles" throws after settings was already
            // filled, and the method then throws WrappedException.
            JSONArray rows = vt.getJSONArray("extcredits");

            for (int i = 0; i < rows.length(); i++) {
                JSONObject item = rows.getJSONObject(i);
                String key = item.getString("title");
                String value = item.getString("value");
                data.settings.put(key, value);
            }

            // rows is reused. Pairs go in array order, and each title is used as a map key as sent
            // by the server.
            rows = vt.getJSONArray("profiles");

            for (int i = 0; i < rows.length(); i++) {
                JSONObject item = rows.getJSONObject(i);
                String key = item.getString("title");
                String value = item.getString("value");
                data.extra.put(key, value);
            }

            data.enabled = true;
        } catch (JSONException ex) {
            throw new WrappedException(ex);
        }
        return data;
    }

    /**
     * Returns the three check-in strings "days", "lastdays" and "level" in first, second and
     * third. All three are required.
     */
    private static StringRecord parseCheckInStats(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        StringRecord record = new StringRecord();
        try {
            final JSONObject json = new JSONObject(s);
            checkError(json);
            final JSONObject data = json.getJSONObject("data");
            record.first = data.getString("days");
            record.second = data.getString("lastdays");
            record.third = data.getString("level");
        } catch (JSONException ex) {
            throw new WrappedException();
        }
        return record;
    }

    /**
     * Each id-keyed entry of "data" is serialised back to a string and handed to
     * ForumThreads.fromJson, so the shape of each entry is checked there rather than here.
     */
    private static PagedResult parseGroupMap(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        PagedResult list = new PagedResult();
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);

            list.page = json.getInt("pagetotal");

            JSONObject rows = null;

            try {
                rows = json.getJSONObject("data");
            } catch (JSONException e) {

            }

            if (rows != null) {
                JSONArray names = rows.names();

                for (int i = 0; names != null && i < names.length(); i++) {
                    // Calling toString then re-parsing means changes inside ForumThreads.fromJson
                    // affect this list directly.
                    ForumThreads f = ForumThreads.fromJson(rows.getJSONObject(names.getString(i)).toString());
                    list.list.add(f);
                }
            }

            list.hasMore = true;
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return list;
    }

    /**
     * Parses a page of posts. The thread's metadata goes into SearchParams fields, and each post
     * becomes a ThreadItem, or a poll or activity subclass wrapping it.
     */
    private static SearchParams parsePostPage(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        SearchParams list = new SearchParams();
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);

            // Envelope fields map as follows: pagetotal (required) to pageNum, page to sortOrder,
            // subject to keyword, is_fav equal to 1 to onlyDigest, favid to timeRange, and tid to
            // type.
            list.pageNum = json.getInt("pagetotal");
            list.sortOrder = CommonUtils.getJsonInt("page", json, -1);
            list.keyword = CommonUtils.getJsonString("subject", json, "");
            list.onlyDigest = CommonUtils.getJsonInt("is_fav", json, 0) == 1;
            list.timeRange = CommonUtils.getJsonInt("favid", json, -1);
            list.type = CommonUtils.getJsonInt("tid", json, -1);

            JSONArray rows = null;

            try {
                rows = json.getJSONArray("data");
            } catch (Exception e) {

            }

            if (rows != null) {
                for (int i = 0; i < rows.length(); i++) {
                    ThreadItem d = new ThreadItem();
                    JSONObject item = rows.getJSONObject(i);

                    d.setTid(item.getInt("tid"));
                    d.setTypeId(item.getInt("fid"));
                    d.setDisplayOrder(item.getInt("pid"));
                    d.setAuthor(item.getString("author"));
                    d.setAuthorId(item.getInt("authorid"));
                    d.setSubject(item.getString("subject"));
                    d.setDateline(item.getString("dateline"));
                    d.setExtra(item.getString("dbdateline"));
                    d.setMessage(item.getString("message"));
                    d.setTitle(item.getString("authoravatar"));
                    // first equal to 1 marks the post through setHidden, and "position" with a -1
                    // default goes to setRate.
                    d.setHidden(CommonUtils.getJsonInt("first", item, 0) == 1);
                    d.setRate(CommonUtils.getJsonInt("position", item, -1));

                    // "power" is optional. When present, its delete and rate flags set favorited
                    // and recommended, and when absent both keep the ThreadItem defaults.
                    try {
                        JSONObject power = item.getJSONObject("power");
                        d.setFavorited(CommonUtils.getJsonInt("delete", power, 0) == 1);
                        d.setRecommended(CommonUtils.getJsonInt("rate", power, 0) == 1);
                    } catch (JSONException e) {

                    }

                    try {
                        JSONObject att = item.getJSONObject("attachments");
                        JSONArray attRows = att.names();
                        for (int j = 0; j < attRows.length(); j++) {
                            JSONObject value = att.getJSONObject(attRows.getString(j));
                            Attachment am = new Attachment();
                            am.key = value.getString("aid");
                            am.value = value.getString("attachment");
                            // isimage of 1 or -1 both count as images. The key is required here,
                            // so an attachment without it ends the attachment loop through the
                            // catch below.
                            am.isImage = (value.getInt("isimage") == 1 || value.getInt("isimage") == -1);
                            CommonUtils.getJsonInt("filesize", value, 0);
                            if (am.isImage) {
                                // Thumbnail size defaults to 300 by 250 when missing, and
                                // thumbattachurl is required only for images. Non-image
                                // attachments leave url unset.
                                am.width = CommonUtils.getJsonInt("thumbwidth", value, 300);
                                am.height = CommonUtils.getJsonInt("thumbheight", value, 250);
                                am.url = value.getString("thumbattachurl");
                            }
                            d.putAttachment(am);
                        }
                    } catch (Exception e) {

                    }

                    // Both blocks are optional, and any lookup failure leaves the reference null,
                    // which selects the plain-thread branch below.
                    JSONObject aj = null;

                    try {
                        aj = item.getJSONObject("activityinfo");
                    } catch (Exception e) {

                    }

                    JSONObject poll = null;

                    try {
                        poll = item.getJSONObject("pollinfo");
                    } catch (Exception e) {

                    }

                    ThreadItem ti = d;

                    // 4: activity thread, 1: poll thread, 0: plain thread
                    switch (aj != null ? 4 : (poll != null ? 1 : 0)) {
                        case 1:
                            Logger.info("ParserFactory", "parse poll info");

                            try {
                                // If the ThreadDetail constructor throws, ti remains the plain d
                                // and the post is still added. A null from parsePollInfo is passed
                                // to setDraft as-is.
                                ti = new ThreadDetail(d);
                                if (poll != null) {
                                    ((ThreadDetail) ti).setDraft(parsePollInfo(poll));
                                }
                            } catch (Exception e) {
                                Logger.infoWithThrowable("ParserFactory", "parse poll error", e);
                            }
                            break;
                        case 4:

                            Logger.info("ParserFactory", "parse activity info");

                            try {
                                // When both activityinfo and pollinfo are present, the activity
                                // branch wins and the poll is ignored. Exceptions here are dropped
                                // silently, leaving ti as d.
                                ti = new PostDetail(d);
                                if (aj != null) {
                                    ((PostDetail) ti).setDetail(parseActivityInfo(aj));
                                }
                            } catch (Exception e) {
                            }

                            break;
                        default:
                            Logger.info("ParserFactory", "parse common info");
                            ti = d;
                            break;
                    }

                    // Runs on whichever object was chosen, after its attachments were stored, so
                    // subclasses see the same attachment data as the plain item.
                    ti.parseAttachments();
                    list.filters.add(ti);
                }
            }

            list.exact = true;
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return list;
    }

    /**
     * Returns the ErrorCode for the envelope's "errornum" when ErrorCode.valueOf accepts it.
     * Otherwise checkError decides: "E00000" returns null and other codes throw.
     */
    private static ErrorCode parseErrorCode(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        ErrorCode code = null;
        try {
            JSONObject obj = new JSONObject(s);
            String answer = obj.getString("errornum");
            try {
                // valueOf takes the raw string, so the match is exact, including case.
                code = ErrorCode.valueOf(answer);
            } catch (Exception e) {
                checkError(obj);
                code = null;
            }
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return code;
    }

    /**
     * The type code picks key names. 11 reads followuid and fusername, 10 reads uid and username;
     * any other code adds blank profiles with only defaults.
     */
    private static Reply parseFollowList(String s, int type)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        Reply list = new Reply();
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);

            list.count = json.getInt("pagetotal");

            JSONObject rows = null;

            try {
                rows = json.getJSONObject("data");
            } catch (JSONException e) {

            }

            if (rows != null) {
                JSONArray names = rows.names();

                for (int i = 0; names != null && i < names.length(); i++) {
                    JSONObject item = rows.getJSONObject(names.getString(i));
                    UserProfile su = new UserProfile();

                    // In both branches mutual is copied as the server's int and recentnote is
                    // required.
                    if (type == 11) {
                        su.uid = item.getInt("followuid");
                        su.username = item.getString("fusername");
                        su.mutual = item.getInt("mutual");
                        su.avatar = item.getString("avatar");
                        su.recentNote = item.getString("recentnote");
                    } else if (type == 10) {
                        su.uid = item.getInt("uid");
                        su.username = item.getString("username");
                        su.mutual = item.getInt("mutual");
                        su.avatar = item.getString("avatar");
                        su.recentNote = item.getString("recentnote");
                    }

                    // The profile is added even when neither branch ran, so the list length always
                    // equals the number of keys in "data".
                    list.items.add(su);
                }
            }

            list.isOk = true;
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return list;
    }

    /**
     * Sorts mixed search rows by the first key present: "tid" makes a ThreadItem in forums, else
     * "fid" makes a Forum in users, else "uid" makes a UserProfile in threads. A row with none of
     * them is skipped.
     */
    private static ForumFilter parseSearchResults(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        ForumFilter spf = new ForumFilter();
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);

            spf.total = json.getInt("pagetotal");
            JSONArray rows = json.getJSONArray("data");

            for (int i = 0; i < rows.length(); i++) {
                JSONObject item = rows.getJSONObject(i);
                // Order matters: a row with both tid and fid is treated as a thread, so the checks
                // must stay in this sequence to keep thread results from being read as forums.
                if (hasKey(item, "tid")) {
                    ThreadItem d = new ThreadItem();
                    d.setTid(item.getInt("tid"));
                    d.setTypeId(item.getInt("fid"));
                    item.getString("groupname");
                    ThreadItem.clearCache();
                    d.setAuthor(item.getString("author"));
                    d.setAuthorId(item.getInt("authorid"));
                    d.setSubject(item.getString("subject"));
                    d.setDateline(item.getString("dateline"));
                    d.setLastPost(item.getString("lastpost"));
                    d.setLastPoster(item.getString("lastposter"));
                    d.setViews(item.getInt("views"));
                    d.setReplies(item.getInt("replies"));
                    d.setMessage(item.getString("message"));
                    spf.forums.add(d);
                } else if (hasKey(item, "fid")) {
                    Forum f = new Forum();
                    f.forumId = item.getInt("fid");
                    f.name = item.getString("name");
                    f.description = item.getString("description");
                    f.icon = item.getString("icon");
                    f.membernum = item.getInt("membernum");
                    f.posts = item.getInt("posts");
                    // join_status must be a JSON boolean or a value getBoolean accepts. true gives
                    // joinStatus 2 and false gives 0.
                    f.joinStatus = item.getBoolean("join_status") ? 2 : 0;
                    spf.users.add(f);
                } else if (hasKey(item, "uid")) {
                    UserProfile su = new UserProfile();
                    su.uid = item.getInt("uid");
                    su.avatar = item.getString("avatar");
                    su.username = item.getString("username");
                    su.followingCount = item.getInt("following");
                    su.followerCount = item.getInt("follower");
                    item.getInt("follow");
                    item.getInt("followme");
                    su.recentNote = item.getString("recentnote");
                    spf.threads.add(su);
                }
            }

            spf.hasError = true;
        } catch (JSONException e) {
            // The exception is logged before being wrapped, so the failure appears in the log even
            // if the caller discards the WrappedException.
            Logger.infoWithThrowable("ParseFactory", "parseSearch:", e);
            throw new WrappedException(e);
        }

        return spf;
    }

    /**
     * Builds a flat thread list. Only authorid is optional, defaulting to 0, and every other key
     * read is required.
     */
    private static Comment parseThreadList(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        Comment list = new Comment();
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);

            list.total = CommonUtils.getJsonInt("pagetotal", json, 1);
            JSONArray rows = json.getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject item = rows.getJSONObject(i);
                ThreadItem d = new ThreadItem();
                d.setTid(item.getInt("tid"));
                d.setTypeId(item.getInt("fid"));
                d.setSubject(item.getString("subject"));
                d.setAuthor(item.getString("author"));
                // Falls back to 0 so threads from authors without an id still parse.
                d.setAuthorId(CommonUtils.getJsonInt("authorid", item, 0));
                d.setDateline(item.getString("dateline"));
                d.setLastPost(item.getString("lastpost"));
                d.setLastPoster(item.getString("lastposter"));
                d.setViews(item.getInt("views"));
                d.setReplies(item.getInt("replies"));
                list.rows.add(d);
            }

            list.hasNext = true;
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return list;
    }

    /**
     * Reads a page of threads into a Forum whose level holds the page total, default 1.
     */
    private static Forum parseForumThreads(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        Forum f = new Forum();
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);

            f.level = CommonUtils.getJsonInt("pagetotal", json, 1);

            JSONArray rows = json.getJSONArray("data");

            for (int i = 0; i < rows.length(); i++) {
                JSONObject item = rows.getJSONObject(i);

                ThreadItem td = new ThreadItem();
                td.setTid(item.getInt("tid"));
                // forumId is overwritten on every row, so it ends up with the last row's fid and
                // stays at the Forum default when the array is empty.
                f.forumId = item.getInt("fid");
                td.setSubject(item.getString("subject"));
                td.setDateline(item.getString("dateline"));
                td.setAuthor(item.getString("author"));
                td.setAuthorId(item.getInt("authorid"));
                td.setViews(item.getInt("views"));
                td.setReplies(item.getInt("replies"));
                td.setLastPost(item.getString("lastpost"));
                td.setLastPoster(item.getString("lastposter"));
                td.setPrice(CommonUtils.getJsonInt("displayorder", item, 0));
                td.setHasAttach(CommonUtils.getJsonInt("digest", item, 0) != 0);
                td.setDigest(CommonUtils.getJsonInt("ispicture", item, 0) != 0);

                f.threadList.add(td);
            }

            f.loaded = true;
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return f;
    }

    /**
     * Parses the body twice: once here to run checkError, then again from the raw string inside
     * VersionInfo.parseVersionInfo.
     */
    private static VersionInfo parseStatusBody(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        try {
            JSONObject json = new JSONObject(s);

            checkError(json);
            // The original string is passed, not the parsed object, so any envelope keys are
            // visible to parseVersionInfo.
            return VersionInfo.parseVersionInfo(s);
        } catch (JSONException e) {
            throw new WrappedException(e);
        }
    }

    /**
     * Returns false only when the body is not valid JSON or lacks errornum/errormsg. Error codes
     * still throw through checkError instead of giving false.
     */
    private static Boolean isValidResponse(String s)
            throws IllegalAccessException, MessageException, DetailedException, ParseException {
        boolean result = true;
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);
        } catch (JSONException e) {
            // Only JSONException is caught, so the exceptions checkError throws pass straight to
            // the caller.
            result = false;
        }

        return result;
    }

    /**
     * Returns true whenever checkError passes. Failure is reported only through exceptions, so
     * callers need not test the returned value.
     */
    private static Boolean validateDelete(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        boolean result = true;
        try {
            JSONObject obj = new JSONObject(s);
            checkError(obj);
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return result;
    }

    /**
     * Same flow as validateDelete: a malformed body throws WrappedException and an error code
     * throws via checkError.
     */
    private static Boolean validateRate(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        boolean result = true;
        try {
            JSONObject obj = new JSONObject(s);
            checkError(obj);
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return result;
    }

    /**
     * Lists the rating credits available for a post, each as a Profile with title, raterange in
     * content and name in author. "tid" and "pid" must be present but are not kept.
     */
    private static ItemList parseRateInfo(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        ItemList info = new ItemList();
        try {
            JSONObject obj = new JSONObject(s);
            checkError(obj);

            JSONObject data = obj.getJSONObject("data");
            // These discarded reads make a "data" object without tid or pid fail with
            // WrappedException before any credit is read.
            data.getInt("tid");
            data.getInt("pid");
            JSONArray rows = data.getJSONArray("extcredits");

            for (int i = 0; i < rows.length(); i++) {
                JSONObject item = rows.getJSONObject(i);
                Profile pf = new Profile();
                pf.title = item.getString("title");
                pf.content = item.getString("raterange");
                item.getString("maxratetoday");
                pf.author = item.getString("name");
                info.items.add(pf);
            }
        } catch (JSONException e) {
            throw new WrappedException(e);
        }
        return info;
    }

    /**
     * Identical in behaviour to validateDelete, reached through type code 36.
     */
    private static Boolean validateForward(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        boolean result = true;
        try {
            JSONObject obj = new JSONObject(s);
            checkError(obj);
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return result;
    }

    /**
     * Reached through type code 9, and returns true only after checkError passes.
     */
    private static Boolean validateSave(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        boolean result = true;
        try {
            JSONObject obj = new JSONObject(s);
            checkError(obj);
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return result;
    }

    /**
     * Reached through type code 22, using the same check-then-true flow.
     */
    private static Boolean validateFollow(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        boolean result = true;
        try {
            JSONObject obj = new JSONObject(s);
            checkError(obj);
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return result;
    }

    /**
     * Reached through type code 23, using the same check-then-true flow.
     */
    private static Boolean validateSubscribe(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        boolean result = true;
        try {
            JSONObject obj = new JSONObject(s);
            checkError(obj);
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return result;
    }

    /**
     * Returns an untyped List whose elements are BannerInfo, each taking "pic" and "url" from one
     * row, so callers must cast elements themselves.
     */
    private static List parseBannerList(String s)
            throws IllegalAccessException, MessageException, DetailedException,
            WrappedException, ParseException {
        List list = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(s);
            checkError(json);

            JSONArray rows = json.getJSONArray("data");
            // An empty array returns an empty list. A missing "data" throws and is wrapped, and
            // one row missing "url" fails the whole banner list.
            if (rows != null && rows.length() > 0) {
                for (int i = 0; i < rows.length(); i++) {
                    BannerInfo design = new BannerInfo();
                    JSONObject row = rows.getJSONObject(i);
                    design.imageUrl = row.getString("pic");
                    design.linkUrl = row.getString("url");
                    list.add(design);
                }
            }
        } catch (JSONException e) {
            throw new WrappedException(e);
        }

        return list;
    }
}
