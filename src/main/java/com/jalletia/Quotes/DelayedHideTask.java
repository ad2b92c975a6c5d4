/*
 * Runnable that calls saveImage on the CreateQuotes activity when it runs.
 */
package com.jalletia.Quotes;

class DelayedHideTask implements Runnable {
    final CreateQuotes quotes;

    DelayedHideTask(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void run() {
        quotes.saveImage();
    }
}
