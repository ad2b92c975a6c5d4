/*
 * Runnable that calls openGallery on the CreateQuotes activity when it runs.
 */
package com.jalletia.Quotes;

class DelayedSaveTask implements Runnable {
    final CreateQuotes quotes;

    DelayedSaveTask(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void run() {
        quotes.openGallery();
    }
}
