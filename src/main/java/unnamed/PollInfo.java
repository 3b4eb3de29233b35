package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子中的投票信息 (pollinfo of a post). Filled by ResponseParser2.parsePollInfo and shown by
 * PostPollView / PollBarListView; the voter list screen reads it through CommonUtils.
 */
public final class PollInfo {
    /** 0 单选, 1 多选 (multiple) */
    public int type;
    /** maxchoices */
    public int maxChoices;
    /** 1 when the voters may be listed (overt) */
    public int showVoters;
    /** voterscount */
    public int voterCount;
    /** 0 hides the vote counts (visiblepoll) */
    public int showCount;
    /** the thread id, set by ThreadDetail.setDraft */
    public int tid;
    /** remaintime */
    public String remainTime;
    /** showmessage, or the text shown after voting */
    public String message;
    /** pollsubmiturl */
    public String voteUrl;
    /** pollsubmitparams: the parameter name the chosen option ids go under */
    public String optionParamName;
    /** allowvote == 1 */
    public boolean allowVote;
    /** true while a vote request is running */
    public boolean submitting;
    /** the options (Reward: id, name, level = votes, score = percent, description = color) */
    public List options = new ArrayList();
}
