/*
 * Reports LLM request and reply failures as an IOException that carries a message.
 */
package com.melretor.aipal.pal

import java.io.IOException

class PalLLMException(message: String) : IOException(message)
