package com.drarorel.android.nlc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.InvoiceJsonBean;

/**
 * Who receives the invoice being made: name, phone and the email the electronic invoice is sent
 * to; then the invoice is checked and submitted (step 3).
 */
public class Make_BillActivity_Step2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makebill_step2);
        // The bean built by the earlier steps is filled here and passed on to step 3.
        final InvoiceJsonBean invoiceJsonBean = (InvoiceJsonBean) getIntent().getSerializableExtra("invoiceJsonBean");
        final EditText name = findViewById(R.id.name);
        final EditText phone = findViewById(R.id.phone);
        final EditText email = findViewById(R.id.email);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        findViewById(R.id.next).setOnClickListener(v -> {
            // Only the email is required. Name and phone are stored trimmed, even when empty.
            if (TextUtils.isEmpty(email.getText().toString().trim())) {
                Toast.makeText(this, "请输入接收发票的邮箱", Toast.LENGTH_SHORT).show();
                return;
            }
            invoiceJsonBean.setUsername(name.getText().toString().trim());
            invoiceJsonBean.setPhone(phone.getText().toString().trim());
            invoiceJsonBean.setEmail(email.getText().toString().trim());
            // This screen is not finished, so back from step 3 returns here.
            Intent intent = new Intent(this, Make_BillActivity_Step3.class);
            intent.putExtra("invoiceJsonBean", invoiceJsonBean);
            startActivity(intent);
        });
    }
}
