package com.brisazo.roboadvisor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.brisazo.roboadvisor.R;
import com.brisazo.roboadvisor.data.AnswerTableData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stock column of a table answer, its row holders reused as the table scrolls. */
@RunWith(RobolectricTestRunner.class)
public class TableAnswerAdapterTest {

    @Test
    public void aRowWithoutStockKeepsNothingOfTheStockBoundBefore() {
        Application app = RuntimeEnvironment.getApplication();
        TableAnswerAdapter.FixedViewHolder holder = new TableAnswerAdapter.FixedViewHolder(LayoutInflater.from(app)
                .inflate(R.layout.item_robo_advisor_table_fixed_content, new FrameLayout(app), false));
        AnswerTableData.StockAttribute pufa = new AnswerTableData.StockAttribute();
        pufa.stockTable = new AnswerTableData.TableStock();
        pufa.stockTable.name = "浦发银行";
        pufa.stockTable.code = "600000";
        pufa.stockTable.market = "SH";
        holder.bind(pufa);

        // the holder reused for a row with no stock: no name or code, and a tap opens no stock
        holder.bind(new AnswerTableData.StockAttribute());
        assertEquals("", holder.getBinding().tvStockName.getText().toString());
        assertEquals("", holder.getBinding().tvStockCode.getText().toString());
        assertNull(holder.getAttribute().stockTable);
    }
}
