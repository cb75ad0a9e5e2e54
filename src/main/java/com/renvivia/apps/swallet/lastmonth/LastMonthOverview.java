package com.renvivia.apps.swallet.lastmonth;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.renvivia.apps.swallet.R;

/**
 * Shows last month's expenses on a single page, below a back icon that closes the screen.
 */
public class LastMonthOverview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.last_month_overview);

        ImageView backBtn = findViewById(R.id.lastMonthBack);

        backBtn.setOnClickListener(lastMonthBack -> finish());

        // On recreation the fragment manager restores the fragment itself, so it is added only once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.lastMonthContainer, new LastMonthExpensesFragment()).commit();
        }
    }
}
