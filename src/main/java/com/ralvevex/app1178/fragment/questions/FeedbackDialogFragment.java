/*
 * Runs a step-by-step feedback questionnaire in a dialog and sends the collected answers through a
 * presenter. The FeedbackModel given to newInstance travels in the arguments. onCreateDialog
 * builds one StepView per question, orders the questions simple, then radio, then emoji, and shows
 * the first. Each Next tap stores the current view's non-empty answer and advances
 * mCurrentStepPosition, and on the last question Done replaces Next. Done sends all answers as one
 * AnswerModel and shows a progress view. If sending fails, showErrorMessage rolls the last step
 * back so Done can be tried again, and any dismissal posts a DismissDialogEvent.
 */
package com.ralvevex.app1178.fragment.questions;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app1178.R;
import com.ralvevex.app1178.activity.menu.MenuController;
import com.ralvevex.app1178.base.fragment.BasePresenter;
import com.ralvevex.app1178.model.eventbus.shop.DismissDialogEvent;
import com.ralvevex.app1178.model.feedback.AnswerModel;
import com.ralvevex.app1178.model.feedback.BaseQuestion;
import com.ralvevex.app1178.model.feedback.EmojiQuestion;
import com.ralvevex.app1178.model.feedback.QuestionAnswerBody;
import com.ralvevex.app1178.model.feedback.RadioButtonModel;
import com.ralvevex.app1178.model.feedback.RadioQuestion;
import com.ralvevex.app1178.model.feedback.SimpleQuestion;
import com.ralvevex.app1178.model.feedback.feedbackmodel.FeedbackModel;
import com.ralvevex.app1178.util.ColorButtonHelperKt;
import com.ralvevex.app1178.util.Utils;
import com.ralvevex.app1178.util.extension.CollectionsKt;
import com.ralvevex.app1178.util.extension.android.ActivityKt;
import com.ralvevex.app1178.util.toast.ShowToastHelperKt;
import com.ralvevex.app1178.util.toast.ToastType;
import com.ralvevex.app1178.view.AnimatedDialogFragment;
import com.ralvevex.app1178.view.questions.BaseQuestionView;
import com.ralvevex.app1178.view.questions.EmojiQuestionView;
import com.ralvevex.app1178.view.questions.RadioButtonsQuestionView;
import com.ralvevex.app1178.view.questions.SimpleQuestionView;
import com.ralvevex.app1178.view.questions.StepView;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedbackDialogFragment extends AnimatedDialogFragment
                                    implements FeedbackContract.View {

    public static final String TAG = "FeedbackDialogFragment";

    /**
     * Bundle key under which newInstance stores the FeedbackModel and initQuestions reads it back.
     */
    private static final String QUESTIONS_PREF = "QUESTIONS_PREF";

    /**
     * Child indexes of mQuestionsTypeFlipper: one for each question type, plus PROGRESS_BAR_CHILD,
     * which is shown while sending.
     */
    private static final int SIMPLE_QUESTION_CHILD = 0;
    private static final int RADIO_QUESTION_CHILD = 1;
    private static final int EMOJI_QUESTION_CHILD = 2;
    /**
     * Index into mActionButtonsViewFlipper, not the question flipper, so sharing its value with
     * RADIO_QUESTION_CHILD does not clash.
     */
    public static final int DONE_BTN_CHILD = 1;
    private static final int PROGRESS_BAR_CHILD = 3;

    private FeedbackContract.Presenter mPresenter;

    private FeedbackModel mFeedbackModel;
    private MenuController mMenuController;

    private View mRoot;
    private LinearLayout mQuestionsLayout;
    private ViewFlipper mQuestionsTypeFlipper;
    private ViewFlipper mActionButtonsViewFlipper;
    private SimpleQuestionView mSimpleQuestionView;
    private RadioButtonsQuestionView mRadioButtonsQuestionView;
    private EmojiQuestionView mEmojiQuestionView;
    private Button mNextQuestionBtn, mDoneBtn;
    private TextView mSkipTv;

    /**
     * Index into mQuestionsList of the question on screen. It matches the StepView tags and moves
     * one past the last index while sending.
     */
    private int mCurrentStepPosition;

    /**
     * Answer count recorded when Done is tapped, so a failed send can drop just the answer that
     * Done added.
     */
    private int mAnswersCountBeforeDone;

    private List<BaseQuestion> mQuestionsList;
    /**
     * Answers in step order, at most one per Next or Done tap; empty answers are never stored.
     */
    private List<QuestionAnswerBody> mQuestionAnswerModels;

    private int mBrandColor;

    /**
     * Whichever question view showQuestion last set up; Next and Done read the answer from it.
     */
    private BaseQuestionView mCurrentQuestionView;

    private AlertDialog mAlertDialog;

    /**
     * The model is stored as a Parcelable in the arguments, so it is still there when the fragment
     * is recreated.
     */
    public static FeedbackDialogFragment newInstance(FeedbackModel feedbackModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(QUESTIONS_PREF, feedbackModel);
        FeedbackDialogFragment feedbackDialogFragment = new FeedbackDialogFragment();
        feedbackDialogFragment.setArguments(bundle);
        return feedbackDialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
        // Cached here because onCreateDialog uses it for every StepView and for the buttons.
        mBrandColor = mMenuController.getBrandColor();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        mRoot = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_questions, null);

        mQuestionsLayout = mRoot.findViewById(R.id.questions_steps_layout);
        mQuestionsTypeFlipper = mRoot.findViewById(R.id.questions_type_flipper);
        mActionButtonsViewFlipper = mRoot.findViewById(R.id.action_buttons_view_flipper);

        mSimpleQuestionView = mRoot.findViewById(R.id.simple_question_view);
        mRadioButtonsQuestionView = mRoot.findViewById(R.id.radio_button_question_view);
        mEmojiQuestionView = mRoot.findViewById(R.id.emoji_question_view);

        mNextQuestionBtn = mRoot.findViewById(R.id.next_question_btn);
        mDoneBtn = mRoot.findViewById(R.id.done_btn);
        mSkipTv = mRoot.findViewById(R.id.skip_tv);

        mNextQuestionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextQuestionClicked();
            }
        });

        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneBtnClicked();
            }
        });

        mSkipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mPresenter = new FeedbackPresenter(this, mMenuController);

        // Created before initQuestions, which fills mQuestionsList and immediately shows the first
        // question.
        mQuestionAnswerModels = new ArrayList<>();
        mQuestionsList = new ArrayList<>();

        initQuestions();

        ColorButtonHelperKt.colorizeButtons(mBrandColor, mNextQuestionBtn, mDoneBtn);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(mRoot);
        mAlertDialog = builder.create();
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return mAlertDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog already exists here because a dialog fragment calls onCreateDialog before
        // onCreateView. This replaces the window's default background with a transparent one.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);

        // Posted on every dismissal, whether it comes from Skip, an empty Done or a successful
        // send, with the show type taken from the model.
        EventBus.getDefault().post(new DismissDialogEvent(mFeedbackModel.getTypeOfShow()));
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    public void initQuestions() {
        // If the model is missing, no steps or questions are built.
        mFeedbackModel = getArguments().getParcelable(FeedbackDialogFragment.QUESTIONS_PREF);
        if (mFeedbackModel != null) {
            int questionCount = questionsCount();
            for (int position = 0; position < questionCount; position++) {
                // Passes the last index so only the final StepView hides its divider. With three
                // questions, steps tagged 0 and 1 get dividers and step 2 does not.
                addQuestionsSteps(position, questionCount - 1);
            }
            fillQuestionsList();
        }
    }

    private void fillQuestionsList() {
        // This order must match the step numbers. For example, 2 simple and 1 radio give positions
        // 0 and 1 to simple questions and position 2 to the radio one.
        mQuestionsList.addAll(mFeedbackModel.getSimpleQuestions());
        mQuestionsList.addAll(mFeedbackModel.getRadioQuestions());
        mQuestionsList.addAll(mFeedbackModel.getEmojiQuestions());
        showQuestion();

        // With a single question there is no later step, so Done is shown from the start instead
        // of Next.
        if (mQuestionsList.size() == 1) {
            mActionButtonsViewFlipper.setDisplayedChild(DONE_BTN_CHILD);
        }
    }

    private void addQuestionsSteps(int position, int lastPosition) {
        // Reset on every call, which leaves the position at 0 when fillQuestionsList shows the
        // first question.
        mCurrentStepPosition = 0;
        StepView stepView = new StepView(getContext(), mBrandColor);
        // The tag is the boxed position, which setStepViewVisible later matches with
        // findViewWithTag.
        stepView.setTag(position);
        stepView.setStepNumber(position + 1);
        stepView.setDividerVisibility(position != lastPosition);
        mQuestionsLayout.addView(stepView);
    }

    private int questionsCount() {
        return mFeedbackModel.getSimpleQuestions().size() +
               mFeedbackModel.getRadioQuestions().size() +
               mFeedbackModel.getEmojiQuestions().size();
    }

    private void showNextQuestionIfExist() {
        // Does nothing on the last question, where Done is already shown instead of Next.
        if (mCurrentStepPosition < (questionsCount() - 1)) {
            mCurrentStepPosition++;
            setStepViewVisible();
            showQuestion();
            // Reaching the last index, for example 2 of 3 questions, swaps Next for Done.
            if(mCurrentStepPosition == (questionsCount() - 1)) {
                mActionButtonsViewFlipper.setDisplayedChild(DONE_BTN_CHILD);
            }
        }
    }

    private void showQuestion() {
        // Picks the flipper child and fills the matching view. A question of none of the three
        // types leaves the previous view and mCurrentQuestionView in place.
        BaseQuestion baseQuestion = mQuestionsList.get(mCurrentStepPosition);

        if (baseQuestion instanceof SimpleQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(SIMPLE_QUESTION_CHILD);
            initSimpleQuestion((SimpleQuestion) baseQuestion);
        }
        else if (baseQuestion instanceof RadioQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(RADIO_QUESTION_CHILD);
            initRadioQuestion((RadioQuestion) baseQuestion);
        }
        else if (baseQuestion instanceof EmojiQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(EMOJI_QUESTION_CHILD);
            initEmojiQuestion((EmojiQuestion) baseQuestion);
        }
    }

    // Marks the step before the current one as selected
    private void setStepViewVisible() {
        // With mCurrentStepPosition 1 this finds the step tagged 0. After Done on the last of 3
        // questions the position is 3, so it finds tag 2.
        StepView stepView = mRoot.findViewWithTag(mCurrentStepPosition - 1);
        stepView.setStepSelected();
    }

    private void initSimpleQuestion(SimpleQuestion simpleQuestion) {
        mSimpleQuestionView.setQuestion(simpleQuestion.getText());
        mCurrentQuestionView = mSimpleQuestionView;
    }

    private void initRadioQuestion(RadioQuestion radioQuestion) {
        List<RadioButtonModel> radioButtons = radioQuestion.getRadioButtons();
        mRadioButtonsQuestionView.setQuestion(radioQuestion.getText());
        mRadioButtonsQuestionView.setAnswers(radioButtons);
        mCurrentQuestionView = mRadioButtonsQuestionView;
    }

    private void initEmojiQuestion(EmojiQuestion emojiQuestion) {
        mEmojiQuestionView.setQuestion(emojiQuestion.getText());
        mEmojiQuestionView.setAnswers(emojiQuestion.getVariants(), mMenuController.getImageDownloader());
        mCurrentQuestionView = mEmojiQuestionView;
    }

    private void saveAnswer(String answerText) {

        // Blank or null answers are skipped, so a question can be left unanswered without adding a
        // record.
        if (!Utils.isEmptyOrNullString(answerText)) {
            BaseQuestion baseQuestion = mQuestionsList.get(mCurrentStepPosition);

            // Stays 0 only if the question is none of the three known types.
            int questionId = 0;
            if (baseQuestion instanceof SimpleQuestion) {
                questionId = ((SimpleQuestion) baseQuestion).getSimpleQuestionId();
            } else if (baseQuestion instanceof RadioQuestion) {
                questionId = ((RadioQuestion) baseQuestion).getRadioQuestionId();
            } else if (baseQuestion instanceof EmojiQuestion) {
                questionId = ((EmojiQuestion) baseQuestion).getEmojiQuestionId();
            }
            // Each answer carries the id of the account restored from the account manager.
            QuestionAnswerBody questionAnswerModel = new QuestionAnswerBody(
                    answerText,
                    questionId,
                    mMenuController.getAccountManager().restoreAccount().getId()
            );

            mQuestionAnswerModels.add(questionAnswerModel);
        }
    }

    @Override
    public void showErrorMessage(@StringRes Integer resId, String message) {
        ShowToastHelperKt.showErrorToast(getContext(), resId, message);
        // A disabled Done button means onDoneBtnClicked has a send in progress; otherwise only the
        // toast is shown.
        if (!mDoneBtn.isEnabled()) {
            // Removes only the answer that Done added. With 2 earlier answers and 3 after Done,
            // subList(2, 3) is cleared, so a retry does not add it twice.
            mQuestionAnswerModels.subList(mAnswersCountBeforeDone, mQuestionAnswerModels.size()).clear();
            // Undoes the increment made in onDoneBtnClicked, so showQuestion returns to the last
            // question.
            mCurrentStepPosition--;
            showQuestion();
            // Shows again the buttons and Skip hidden by hideButtons, and re-enables Done for
            // another attempt.
            mActionButtonsViewFlipper.setVisibility(View.VISIBLE);
            mSkipTv.setVisibility(View.VISIBLE);
            mDoneBtn.setEnabled(true);
        }
    }

    @Override
    public void onSendFeedbackSuccess() {
        ShowToastHelperKt.showToast(getContext(), R.string.SEND_FEEDBACK_SUCCESS, ToastType.SUCCESS);
        // Dismissing the dialog also reaches onDismiss, which posts the DismissDialogEvent.
        mAlertDialog.dismiss();
    }

    private void onNextQuestionClicked() {
        // The answer is saved before advancing, because saveAnswer looks up the question at
        // mCurrentStepPosition.
        saveAnswer(mCurrentQuestionView.getAnswer());
        showNextQuestionIfExist();
        // The keyboard is hidden through the simple question's text field, whatever question type
        // is shown.
        CommonUtils.hideKeyboard(getActivity(), mSimpleQuestionView.getEditText());
    }

    private void onDoneBtnClicked() {
        // Disabled first so repeated taps cannot send twice. It is re-enabled only if sending fails.
        mDoneBtn.setEnabled(false);
        // Taken before the final answer is saved, so it counts only the answers from Next taps.
        mAnswersCountBeforeDone = mQuestionAnswerModels.size();
        saveAnswer(mCurrentQuestionView.getAnswer());
        // If every question was left blank there is nothing to send, and the dialog just closes.
        if (!CollectionsKt.isEmptyOrNullCollection(mQuestionAnswerModels)) {
            mQuestionsTypeFlipper.setDisplayedChild(PROGRESS_BAR_CHILD);
            hideButtons();
            AnswerModel answerModel = new AnswerModel(mQuestionAnswerModels);
            mPresenter.sendFeedback(answerModel);
            // Moves one past the last index so the final step is marked selected. showQuestion is
            // called again only if sending fails.
            mCurrentStepPosition++;
            setStepViewVisible();
        } else {
            dismiss();
        }
    }

    private void hideButtons() {
        // Hidden while sending so Next, Done and Skip cannot be tapped; showErrorMessage shows
        // them again.
        mActionButtonsViewFlipper.setVisibility(View.GONE);
        mSkipTv.setVisibility(View.GONE);
    }
}
