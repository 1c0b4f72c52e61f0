package com.melretor.aipal.data
