/*
 * Builds an HTML block from the comments stored on a quiz answer and wraps it, with the response
 * id of the quiz's last sub-question, into a JSON string through ExtraHtmlInfo. getCommentJson
 * needs a quiz with sub-quizzes whose last one carries a SubQuestionType, and a non-empty list
 * from getComments. Text comments are rendered as HTML-encoded content. Audio comments are
 * rendered as an entry whose click handler receives the escaped URL. Any missing piece makes the
 * result null.
 */
package com.nd.ele.android.exp.core.data.manager;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.data.model.CommentExtraInfo;
import com.nd.ele.android.exp.core.data.model.ExtraHtmlInfo;
import com.nd.ele.android.exp.data.model.SubQuestionType;
import com.nd.ele.android.exp.data.model.UserQuestionMark;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExpCommentManager {

    public ExpCommentManager() {

    }

    @Nullable
    public static String getCommentJson(ProblemContext problemContext, int position) {
        if (problemContext == null || position < 0) {
            return null;
        }
        Quiz quiz = problemContext.getQuiz(position);
        if (quiz == null) {
            return null;
        }
        // A null response id ends the method with null before any comments are read.
        String lastModeId = generateLastModeId(quiz);
        if (lastModeId == null) {
            return null;
        }

        List<UserQuestionMark.CommentVo> commentVos = getComments(problemContext, position);
        if (commentVos == null || commentVos.isEmpty()) {
            return null;
        }

        StringBuilder commentHtml = new StringBuilder();
        // Numbers come from the list index, so skipped or unknown-type comments leave gaps. For
        // example, text, then a null type, then audio renders items 1 and 3.
        for (int index = 0; index < commentVos.size(); index++) {
            UserQuestionMark.CommentVo commentVo = commentVos.get(index);
            String type = commentVo.getType();
            if (type == null) {
                continue;
            }
            switch (type) {
                case "text":
                    // Content goes through String.valueOf and then htmlEncode, so null content
                    // shows as the escaped text null.
                    commentHtml.append(String.format(
                            "<li class=\"im-field__list\">\n" +
                            "                        <div class=\"im-field__name\">%1$s.</div>\n" +
                            "                        <div class=\"im-field__content\">%2$s</div>\n" +
                            "                    </li>", (index+1), TextUtils.htmlEncode(String.valueOf(commentVo.getContent()))));
                    break;
                case "audio":
                    CommentExtraInfo extraInfo = CommentExtraInfo.create(commentVo.getExtraInfo());
                    String second = "";
                    if (extraInfo != null) {
                        // The duration is divided by 1000 and suffixed with two apostrophes. With
                        // no extra info the label stays empty.
                        second = extraInfo.getDuration() / 1000 + "''";
                    }
                    // The URL lands in a single-quoted JS string inside an HTML attribute, so
                    // encodeForJsAttribute escapes it for both layers.
                    commentHtml.append(String.format(
                            "<li class=\"im-field__list im-field__list--voice\">\n" +
                            "    <div class=\"im-field__name\">%1$s.</div>\n" +
                            "    <div class=\"im-field__content\" onclick=\"commentAudioClicked(this,'%2$s')\">%3$s</div>\n" + "</li>", (index+1), encodeForJsAttribute(commentVo.getUrl()), TextUtils.htmlEncode(second)));
                    break;
                default:
                    break;
            }
        }
        // The header with the localized title is prepended only after the items are built, and
        // then the closing tags are appended.
        commentHtml.insert(0,
                String.format("<div class=\"im-field\">\n" +
                "            <div class=\"im-field__title\">%1$s</div>\n" +
                "            <div class=\"im-field__main\">\n" +
                "                <ul>", AppContextUtil.getString(R.string.ele_exp_core_remark_title)));
        commentHtml.append("\n                </ul>\n" +
                      "            </div>\n" +
                      "        </div>");
        // Serialized through the shared mapper, and a serialization failure is printed and returns
        // null.
        ExtraHtmlInfo extraHtmlInfo = new ExtraHtmlInfo(lastModeId, commentHtml.toString());
        String result = null;
        try {
            result = ObjectMapperUtils.getMapperInstance().writeValueAsString(extraHtmlInfo);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Backslashes are doubled first so the backslashes added for quotes, newlines and line
     * separators are not doubled again. The HTML encode runs last because the attribute is decoded
     * before the script reads the string. A null value becomes the text null.
     */
    private static String encodeForJsAttribute(String value) {
        String js = String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
        return TextUtils.htmlEncode(js);
    }

    private static String generateLastModeId(Quiz quiz) {
        if (quiz == null) {
            return null;
        }
        List<Quiz> subQuizList = quiz.getSubQuizzes();
        if (subQuizList == null || subQuizList.isEmpty()) {
            return null;
        }
        String lastModeId = null;
        // Only the last sub-quiz is read, and the cast takes the EXPAND_SUB_TYPE expand to hold a
        // SubQuestionType.
        SubQuestionType lastSubQuestionType = (SubQuestionType) subQuizList.get(subQuizList.size()-1).getSerialExpand("EXPAND_SUB_TYPE");
        if (lastSubQuestionType != null) {
            lastModeId = lastSubQuestionType.getResponseId();
        }
        return lastModeId;
    }

    public static List<UserQuestionMark.CommentVo> getComments(ProblemContext problemContext, int position) {
        Answer answer = problemContext.getUserAnswer(position);
        if (answer == null) {
            return null;
        }
        List<UserQuestionMark.CommentVo> comments = null;
        Serializable serializable = answer.getSerialExpand("comments");
        // Only an ArrayList stored under "comments" is accepted. Its elements are cast unchecked,
        // so a mismatch surfaces where they are read.
        if (serializable instanceof ArrayList) {
            comments = (List<UserQuestionMark.CommentVo>) serializable;
        }
        return comments;
    }

}
