/*
 * Runnable that calls openCamera on the CreateQuotes activity when it runs.
 */
package com.jalletia.Quotes;

class DelayedUpdate implements Runnable {
    final CreateQuotes quotes;

    DelayedUpdate(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void run() {
        quotes.openCamera();
    }
}
