package com.alroro.bgl_consumer.activities;

import androidx.appcompat.app.AppCompatActivity;

// TODO(issue): the smallest class that compiles; its issue completes it.
public class TermsConditionActivity extends AppCompatActivity {
}
