/*
 * Binds a list of QuestionObject entries to question rows, each with four answer choices labelled
 * A to D. getView reuses rows through ViewHolder, writes the question and choice texts, then takes
 * one of two paths chosen by the shared GlobalValue.isReview flag. In answering mode, a click on a
 * choice flips the userChoise flags stored on that question's ChoiseContentObject entries,
 * repaints the title circles and sends a broadcast. Because the picks live on the data objects
 * rather than on the views, a recycled row is repainted from those flags on every bind. In review
 * mode the click listeners are removed, and each choice is coloured by whether it is correct and
 * whether it was picked.
 */
package com.smart.test.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.smart.test.app.BaseActivity;
import com.smart.test.app.GlobalValue;
import com.smart.test.app.R;
import com.smart.test.object.ChoiseContentObject;
import com.smart.test.object.QuestionObject;
import com.smart.test.object.QuestionTyle;
import com.smart.test.utils.DLog;

import java.util.ArrayList;

public class QuestionAdapter extends BaseAdapter {
	private DLog log = new DLog();
	private LayoutInflater mInflater;
	/**
	 * Backing data owned by the caller; the user's picks are written straight into its
	 * ChoiseContentObject entries, so they survive row recycling.
	 */
	private ArrayList<QuestionObject> list;
	private boolean isReview = false;
	public Context context;
	private int layout;
	private ImageLoader imageLoader;
	protected DisplayImageOptions options;

	public QuestionAdapter(Context context, ArrayList<QuestionObject> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);

		// ImageLoader params
		imageLoader = ImageLoader.getInstance();
		// Image options: arrow_down is shown for an empty URI or a failed load, results are cached
		// on disk, and bitmaps are decoded as RGB_565 with a 100 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.arrow_down)
				.showImageOnFail(R.drawable.arrow_down).cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public QuestionObject getItem(int index) {
		return list.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view = convertView;
		// Inflate and look up the child views only for a fresh row; a recycled row gets its holder
		// back from the tag set below.
		if (view == null) {
			view = mInflater.inflate(R.layout.item_question, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.questionNumberOrdinaryLbl = (TextView) view
					.findViewById(R.id.question_number_ordinary);
			viewHolder.questionContentLbl = (TextView) view
					.findViewById(R.id.question_content);
			viewHolder.answerATitleLbl = (TextView) view
					.findViewById(R.id.answer_a_title);
			viewHolder.answerBTitleLbl = (TextView) view
					.findViewById(R.id.answer_b_title);
			viewHolder.answerCTitleLbl = (TextView) view
					.findViewById(R.id.answer_c_title);
			viewHolder.answerDTitleLbl = (TextView) view
					.findViewById(R.id.answer_d_title);
			viewHolder.answerAContentLbl = (TextView) view
					.findViewById(R.id.answer_a_content);
			viewHolder.answerBContentLbl = (TextView) view
					.findViewById(R.id.answer_b_content);
			viewHolder.answerCContentLbl = (TextView) view
					.findViewById(R.id.answer_c_content);
			viewHolder.answerDContentLbl = (TextView) view
					.findViewById(R.id.answer_d_content);
			viewHolder.answerA = (LinearLayout) view.findViewById(R.id.answer_a);
			viewHolder.answerB = (LinearLayout) view.findViewById(R.id.answer_b);
			viewHolder.answerC = (LinearLayout) view.findViewById(R.id.answer_c);
			viewHolder.answerD = (LinearLayout) view.findViewById(R.id.answer_d);
			viewHolder.answerLb = (TextView) view.findViewById(R.id.answer_lb);
			viewHolder.questionImg = (ImageView) view
					.findViewById(R.id.question_image);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		QuestionObject questionObject = list.get(position);
		// Plain question text is the default; when more than one question is shown per page, it is
		// replaced by the doc_question format carrying the question's index. Any exception while
		// reading the preference leaves the plain text in place.
		viewHolder.questionContentLbl.setText(questionObject
				.getQuestionContent());
		try {
			if (GlobalValue.sharePreference.getNumber_In_A_Page() != 1) {
				viewHolder.questionContentLbl.setText(context.getString(
						R.string.doc_question, questionObject.getIndex(),
						questionObject.getQuestionContent()));
			}
		} catch (Exception e) {
		}
		// Assumes at least four choices per question; a shorter choice list throws
		// IndexOutOfBoundsException here.
		viewHolder.answerAContentLbl.setText(questionObject
				.getListChoiseContent().get(0).getContent());
		viewHolder.answerBContentLbl.setText(questionObject
				.getListChoiseContent().get(1).getContent());
		viewHolder.answerCContentLbl.setText(questionObject
				.getListChoiseContent().get(2).getContent());
		viewHolder.answerDContentLbl.setText(questionObject
				.getListChoiseContent().get(3).getContent());
		TextView[] answerContentLbls = new TextView[] {
				viewHolder.answerAContentLbl, viewHolder.answerBContentLbl,
				viewHolder.answerCContentLbl, viewHolder.answerDContentLbl };

		TextView[] answerTitleLbls = new TextView[] {
				viewHolder.answerATitleLbl, viewHolder.answerBTitleLbl,
				viewHolder.answerCTitleLbl, viewHolder.answerDTitleLbl };
		LinearLayout[] arrayTable = new LinearLayout[] { viewHolder.answerA,
				viewHolder.answerB, viewHolder.answerC, viewHolder.answerD, };
		// Both branches fully reset their parts of the row, because a recycled view may come from
		// a row bound in the other mode.
		if (!GlobalValue.isReview) {
			viewHolder.answerLb.setVisibility(View.GONE);
			// Repaints the titles from the stored flags before listeners are attached, so a reused
			// row does not keep another question's circles.
			viewHolder.setBackgroundForAnswerTitle(questionObject,
					answerTitleLbls);
			viewHolder.setOnClickForAnswerLinearLayout(questionObject,
					arrayTable, answerTitleLbls, questionObject
					.getQuestionTyle());
		} else {
			// Review mode: answers are read-only and marked as right or wrong
			viewHolder.removeEventClick(arrayTable);
			// Review rendering runs over all four choices in order, so answerLb ends up reflecting
			// the last user-chosen choice it meets: a correct pick shows the point label, and a
			// wrong pick after it hides the label again. With no pick the label stays hidden.
			viewHolder.setStatusInReview(questionObject, answerTitleLbls,
					position, viewHolder.answerLb);
		}
		return view;
	}

	class ViewHolder {
		TextView questionNumberOrdinaryLbl, questionContentLbl, answerATitleLbl,
				answerBTitleLbl, answerCTitleLbl, answerDTitleLbl,
				answerAContentLbl, answerBContentLbl, answerCContentLbl,
				answerDContentLbl;
		ImageView questionImg;
		LinearLayout answerA;
		LinearLayout answerB;
		LinearLayout answerC;
		LinearLayout answerD;
		TextView answerLb;

		/**
		 * Clears every title circle and every userChoise flag, pairing label i with choice i. Used
		 * before a single-choice pick so that only one choice stays set.
		 */
		private void resetAllAnswerTitles(QuestionObject questionObject,
				TextView[] answerLbls) {
			for (int i = 0; i < answerLbls.length; i++) {
				answerLbls[i]
						.setBackgroundResource(R.drawable.cycle_tranparent_bg);
				questionObject.getListChoiseContent().get(i)
						.setUserChoise(false);
			}
		}

		/**
		 * Toggles one choice. Its flag and its circle are flipped together: chosen becomes
		 * transparent and false, unchosen becomes cycle_bg and true.
		 */
		private void setBackgroundForAnswerTitle(QuestionObject questionObject,
				TextView answerLb, int index) {
			if (questionObject.getListChoiseContent().get(index)
					.isUserChoise()) {
				answerLb.setBackgroundResource(R.drawable.cycle_tranparent_bg);
				questionObject.getListChoiseContent().get(index)
						.setUserChoise(false);
			} else {
				answerLb.setBackgroundResource(R.drawable.cycle_bg);
				questionObject.getListChoiseContent().get(index)
						.setUserChoise(true);
			}

			// Update question index in horizontal mode
			Intent intent = new Intent(
					BaseActivity.UPDATE_INDEX_QUESTION_HORIZONTAL);
			intent.putExtra(BaseActivity.QUESTION_INDEX, true);
			context.sendBroadcast(intent);
		}

		private void setBackgroundForAnswerTitle(
				QuestionObject questionObject, TextView[] answerTitleLbls) {
			// Read-only repaint: a chosen choice gets cycle_bg and any other gets the transparent
			// circle. The flags are not changed.
			for (int i = 0; i < answerTitleLbls.length; i++) {
				if (questionObject.getListChoiseContent().get(i)
						.isUserChoise()) {
					answerTitleLbls[i].setBackgroundResource(R.drawable.cycle_bg);
				} else {
					answerTitleLbls[i].setBackgroundResource(R.drawable.cycle_tranparent_bg);
				}
			}
		}

		private void setBackgroundForAnswerTitle(
				QuestionObject questionObject, TextView[] answerTitleLbls, TextView[] answerContentLbls) {
			// Each choice starts from the transparent circle and app_text colour. A correct choice
			// then gets answer_true_text on both its title and its content, and a picked choice
			// also gets the cycle_bg circle.
			for (int i = 0; i < answerTitleLbls.length; i++) {
				answerTitleLbls[i]
						.setBackgroundResource(R.drawable.cycle_tranparent_bg);
				answerContentLbls[i].setTextColor(context.getResources()
						.getColor(R.color.app_text));
				if (questionObject.getListChoiseContent().get(i).isTrue()) {
					answerTitleLbls[i].setTextColor(context.getResources()
							.getColor(R.color.answer_true_text));
					answerContentLbls[i].setTextColor(context.getResources()
							.getColor(R.color.answer_true_text));
				}
				if (questionObject.getListChoiseContent().get(i)
						.isUserChoise()) {
					answerTitleLbls[i].setBackgroundResource(R.drawable.cycle_bg);
				}
			}
		}

		private void setStatusInReview(QuestionObject questionObject,
				TextView[] answerTitleLbls, int position, TextView answerLb) {
			// A recycled row may still show another question's mark; an unanswered one shows none.
			answerLb.setVisibility(View.GONE);

			// Each title is first reset to the transparent circle and app_text colour, then
			// recoloured. A correct choice turns blue_review_true, and a wrong pick turns
			// red_wrong.
			for (int i = 0; i < answerTitleLbls.length; i++) {
				answerTitleLbls[i]
						.setBackgroundResource(R.drawable.cycle_tranparent_bg);
				answerTitleLbls[i].setTextColor(context.getResources().getColor(
						R.color.app_text));
				ChoiseContentObject obj = questionObject.getListChoiseContent()
						.get(i);
				if (obj.isTrue()) {
					answerTitleLbls[i].setTextColor(
							context.getResources().getColor(R.color.blue_review_true));
				}
				// A correct pick shows answerLb with the list_true background and the add_point
				// text.
				if (obj.isTrue() && obj.isUserChoise()) {
					answerLb.setBackgroundColor(context.getResources()
							.getColor(R.color.list_true));
					answerLb.setVisibility(View.VISIBLE);
					answerLb.setText(context.getString(R.string.add_point));
				}
				// A wrong pick sets the answer text but leaves the label hidden. For example, a
				// wrong pick of choice index 2 on row position 4 formats the answer string with 5
				// and "C".
				if (!obj.isTrue() && obj.isUserChoise()) {
					answerLb.setBackgroundColor(context.getResources()
							.getColor(R.color.list_fail));
					answerLb.setVisibility(View.GONE);
					answerLb.setText(context.getString(R.string.answer,
							(position + 1), convertAnswerNumberToString(i)));
					answerTitleLbls[i].setTextColor(context.getResources()
							.getColor(R.color.red_wrong));
				}
			}
		}

		/**
		 * Each choice row gets its own listener, which captures its index and title label in final
		 * copies so the callback acts on the matching choice.
		 */
		private void setOnClickForAnswerLinearLayout(
				final QuestionObject itemLocal,
				final LinearLayout[] arrayTable, final TextView[] answerTitleArrayLocal,
				final QuestionTyle tyle) {
			for (int index = 0; index < arrayTable.length; index++) {
				final TextView answerTitle = answerTitleArrayLocal[index];
				final int index2 = index;
				arrayTable[index].setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// SINGLE_CHOICE clears all picks before the toggle. The toggle then always
						// sees false and sets the clicked choice. Example: A is picked and C is
						// clicked: A is cleared and C is set. Clicking A again leaves A set rather
						// than clearing it. Every other type toggles only the clicked choice,
						// which allows several picks.
						switch (tyle) {
							case SINGLE_CHOICE:
								resetAllAnswerTitles(itemLocal,
										answerTitleArrayLocal);
								break;
							default:
								break;
						}
						setBackgroundForAnswerTitle(itemLocal, answerTitle,
								index2);
					}
				});
			}
		}

		/**
		 * Setting null listeners makes review rows read-only, including rows recycled from
		 * answering mode.
		 */
		private void removeEventClick(LinearLayout[] arrayTable) {
			for (int i = 0; i < arrayTable.length; i++) {
				arrayTable[i].setOnClickListener(null);
			}
		}

		@SuppressWarnings("unused")
		private void setBackgroundTrue(TextView answerLbl) {
			answerLbl.setTextColor(context.getResources().getColor(
					R.color.answer_true_color));
		}

		@SuppressWarnings("unused")
		private void setBackgroundFail(TextView answerLbl) {
			answerLbl.setTextColor(context.getResources().getColor(
					R.color.answer_fail_color));
		}
	}

	public boolean isReview() {
		return isReview;
	}

	/**
	 * Stores the flag on the adapter; getView branches on GlobalValue.isReview instead.
	 */
	public void setReview(boolean isReview) {
		this.isReview = isReview;
	}

	/**
	 * Maps choice index 0 to 3 onto the letters A to D; any other number gives "---".
	 */
	public String convertAnswerNumberToString(int answerNumber) {
		String letter = null;
		switch (answerNumber) {
			case 0:
				letter = "A";
				break;
			case 1:
				letter = "B";
				break;
			case 2:
				letter = "C";
				break;
			case 3:
				letter = "D";
				break;
			default:
				letter = "---";
				break;
		}
		return letter;
	}
}
