/*
 * Builds a full-width dialog at the bottom of the screen. Its card rows are rebuilt on every show
 * from the list and selected id set beforehand, so the setters take effect at the next show.
 * Tapping a row or the manage button dismisses the dialog and then calls the listener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.midaza.timchat.R;
import com.tencent.qcloud.tim.uikit.bean.BankCard;

import java.util.ArrayList;
import java.util.List;

// 选择银行卡对话框
/**
 * One row per bound card, the current one checked; a pick goes to the listener. The last row,
 * "manage cards", gives the listener null.
 */
public class BankCardDialog extends Dialog {

    public interface OnCardSelectedListener {
        void onCardSelected(BankCard card);
    }

    private List<BankCard> cards = new ArrayList<>();
    /**
     * It is -1 by default, so no row is checked unless a card has that id.
     */
    private int selectedId = -1;
    private OnCardSelectedListener listener;

    public BankCardDialog(Activity activity) {
        super(activity, R.style.MyDialog);
        setContentView(R.layout.dialog_bank_card);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.dialog_bank_card_close).setOnClickListener(new DialogDismissListener(this));
        findViewById(R.id.dialog_bank_card_manage).setOnClickListener(v -> select(null));
    }

    public BankCardDialog setCards(List<BankCard> cards) {
        // The list is kept as given, not copied, and must not be null because show iterates it.
        this.cards = cards;
        return this;
    }

    public BankCardDialog setSelectedId(int id) {
        this.selectedId = id;
        return this;
    }

    public BankCardDialog setListener(OnCardSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        LinearLayout list = findViewById(R.id.dialog_bank_card_list);
        // Clearing first keeps repeated shows from stacking duplicate rows.
        list.removeAllViews();
        for (BankCard card : cards) {
            CheckedTextView row = (CheckedTextView) getLayoutInflater().inflate(R.layout.item_dialog_choice, list, false);
            // For example, bankName "Bank" and housiwei "1234" show as Bank(1234).
            row.setText(card.bankName + "(" + card.housiwei + ")");
            row.setChecked(card.id == selectedId);
            row.setOnClickListener(v -> select(card));
            list.addView(row);
        }
        super.show();
    }

    private void select(BankCard card) {
        // The dialog is already dismissed when the listener runs.
        dismiss();
        if (listener != null) {
            listener.onCardSelected(card);
        }
    }
}
