package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Poll info in a post (pollinfo). Filled by JsonResponseParser.parsePollInfo and shown by
 * PostPollView / PollBarListView; the voter list screen reads it through CommonUtils.
 */
public final class PollInfo {
    /** 0 single choice, 1 multiple choice */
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
    /** the options (PollChoice: id, name, votes, percent, color) */
    public List options = new ArrayList();
}
