/*
 * Runnable that calls openCamera on the CreateQuotes activity when it runs.
 */
package com.jalletia.Quotes;

class DelayedUpdateAlt implements Runnable {
    final CreateQuotes quotes;

    DelayedUpdateAlt(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void run() {
        quotes.openCamera();
    }
}
